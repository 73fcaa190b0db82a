/*
 * Singleton giving the price of the order stored by MCApiFactory.pay. It needs pay to have run
 * first, because before that MCApiFactory$a.b() is null.
 */
package com.weldatra.paysdk;

public class MCApiFactoryImpl {
    private static final MCApiFactoryImpl instance = new MCApiFactoryImpl();

    public static MCApiFactoryImpl getInstance() {
        return instance;
    }

    /** The current order's price. */
    public String getPrice() {
        return MCApiFactory$a.b().h();
    }
}
