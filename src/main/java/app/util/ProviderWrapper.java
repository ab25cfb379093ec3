/*
 * Holds one ComponentProvider, which ComponentRegistry reads when it is constructed.
 */
package app.util;

import providers.ComponentProvider;

public final class ProviderWrapper {
   public final ComponentProvider provider;

   public ProviderWrapper(ComponentProvider provider) {
	 this.provider = provider;
   }
}
