package com.galroria.temalswidakul.algiminid.fnengingqinw;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
    public final static boolean DEBUG = true;
}
