/*
 * A Dagger factory that builds an image-based address field mapper around an image loader. A null
 * result fails the Dagger precondition check.
 */
package app.address.ui

import dagger.internal.Factory
import dagger.internal.Preconditions
import ja.AppModule
import javax.inject.Provider
import jd.AddressFieldMapper
import textfield.mapper.ImageAddressFieldMapper
import textfield.mapper.ImageLoader

internal class ImageMapperFactory(
    private val module: AppModule,
    imageLoaderFactory: ImageLoaderFactory
) : Factory<AddressFieldMapper> {
    /**
     * The loader factory is held as a plain Provider, so each get() asks it for a loader at that
     * moment.
     */
    private val imageMapperProvider: Provider<ImageLoader> = imageLoaderFactory

    override fun get(): AddressFieldMapper {
        val imageLoader = imageMapperProvider.get()
        return Preconditions.checkNotNullFromProvides(ImageAddressFieldMapper(imageLoader))
    }
}
