package data;

/**
 * What a {@link app.domain.VaccineRepository} load resumes its caller with.
 */
public interface VaccinationResult {
}
