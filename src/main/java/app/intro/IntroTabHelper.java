/*
 * Serves two roles. As a tab configuration strategy it leaves every tab untouched. As an injection
 * Provider, each get() returns a new ProvidedObject. The constructor argument is ignored, so first
 * and second behave identically.
 */
package app.intro;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import javax.inject.Provider;
import provided.ProvidedObject;

public final class IntroTabHelper implements TabLayoutMediator.TabConfigurationStrategy, Provider {
    public static final IntroTabHelper first = new IntroTabHelper(0);
    public static final IntroTabHelper second = new IntroTabHelper(1);

    public IntroTabHelper(int kind) {
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
    }

    @Override
    public Object get() {
        return new ProvidedObject();
    }
}
