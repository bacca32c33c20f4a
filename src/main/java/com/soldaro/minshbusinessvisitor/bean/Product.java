/*
 * A product entry that exposes only its name, with no setter.
 */
package com.soldaro.minshbusinessvisitor.bean;

/**
 * 产品 (api/soldaroProduct)
 */
public class Product {
    private String name;

    public String getName() {
        return name;
    }
}
