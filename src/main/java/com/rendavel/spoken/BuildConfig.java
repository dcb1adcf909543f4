package com.rendavel.spoken;

public final class BuildConfig {
}
