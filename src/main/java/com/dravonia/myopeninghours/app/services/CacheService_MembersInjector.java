/*
 * Sets the cache field of an existing CacheService from a provider. injectMembers asks the
 * provider for one OpeningHoursCache on each call and passes it to injectCache, which writes the
 * field directly, so that field must be reachable from this package.
 */
package com.dravonia.myopeninghours.app.services;

import com.dravonia.myopeninghours.app.data.OpeningHoursCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CacheService_MembersInjector implements MembersInjector<CacheService> {
  private final Provider<OpeningHoursCache> cacheProvider;

  public CacheService_MembersInjector(Provider<OpeningHoursCache> cacheProvider) {  
    this.cacheProvider = cacheProvider;
  }

  public static MembersInjector<CacheService> create(Provider<OpeningHoursCache> cacheProvider) {
      return new CacheService_MembersInjector(cacheProvider);
  }

  @Override
  public void injectMembers(CacheService instance) {

    injectCache(instance, cacheProvider.get());
  }

   public static void injectCache(CacheService instance, OpeningHoursCache cache) {
    instance.cache = cache;
  }
}
