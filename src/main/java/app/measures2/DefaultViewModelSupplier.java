package app.measures2;

import app.viewmodel.DiseaseViewModel;

/**
 * Supplier for MeasureDialog's viewModel field. Each invoke returns
 * DiseaseViewModel.Companion.getInstance().
 */
public final class DefaultViewModelSupplier extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function0<Object> {
    public static final DefaultViewModelSupplier INSTANCE = new DefaultViewModelSupplier();

    public DefaultViewModelSupplier() {
        super(0);
    }

    @Override
    public Object invoke() {
        return DiseaseViewModel.Companion.getInstance();
    }
}
