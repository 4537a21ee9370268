/*
 * Declares a coroutine-style load that builds a vaccination source through a factory and resumes
 * with its result.
 */
package app.domain;

import data.VaccinationResult;
import data.VaccinationSource;

import kotlin.coroutines.Continuation;

public interface VaccineRepository {

	Object load(RequestFactory factory, Continuation<? super VaccinationResult> continuation);

	interface RequestFactory {
		VaccinationSource create();
	}
}
