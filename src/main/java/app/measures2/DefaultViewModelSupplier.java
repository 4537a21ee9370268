package app.measures2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.viewmodel.DiseaseViewModel;

/**
 * Supplier for MeasureDialog's viewModel field. Each invoke returns
 * DiseaseViewModel.Companion.getInstance().
 */
public final class DefaultViewModelSupplier extends Lambda implements Function0 {
    public static final DefaultViewModelSupplier INSTANCE = new DefaultViewModelSupplier();

    public DefaultViewModelSupplier() {
        super(0);
    }

    @Override
    public Object invoke() {
        return DiseaseViewModel.Companion.getInstance();
    }
}
