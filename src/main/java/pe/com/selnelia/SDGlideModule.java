/*
 * Registers the app's configuration with Glide through the annotation processor. Its only setting
 * turns off the legacy scan of the manifest for Glide modules.
 */
package pe.com.selnelia;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The application's Glide module. Glide's annotation processor generates pe.com.selnelia.GlideApp
 * (GlideApp.with(context)...) from it, in this package.
 */
@GlideModule
public final class SDGlideModule extends AppGlideModule {

    /**
     * No Glide modules are declared in the manifest, so it is not scanned.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
