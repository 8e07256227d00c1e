/*
 * Configures Glide for the app: manifest module parsing is turned off, builder options are left at
 * their defaults, and GlideUrl requests are sent through an OkHttp-backed stream loader instead of
 * Glide's default one.
 */
package com.lormevio.keneng.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

public class OkHttpGlideModule extends AppGlideModule {
  @Override
  public boolean isManifestParsingEnabled() {
    // Returning false stops Glide from also scanning the manifest for legacy modules, so this
    // class is the only configuration applied.
    return false;
  }
  
  @Override
  public void applyOptions(Context context, GlideBuilder glideBuilder) {
  }
  
  @Override
  public void registerComponents(Context context, Glide glide, Registry registry) {
    // Load GlideUrl models as streams through an OkHttp client.
    registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
  }
}
