/*
 * Server base address: HOST takes the production address while isProduct is true, and the
 * development one otherwise.
 */
package com.soldaro.minshbusinessvisitor.config;

/**
 * 一些共用的参数
 */

public interface GlobalHttpConfig {

    String productEnvir = "http://api.example:58822";

    String developmentEnvir = "http://api-dev.example:58820";

    public static final boolean isProduct = true;

    String HOST = isProduct ? productEnvir : developmentEnvir;
}
