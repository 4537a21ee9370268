package data;

/**
 * A source that a {@link app.domain.VaccineRepository} load reads vaccinations from; built by the
 * load's request factory.
 */
public interface VaccinationSource {
}
