package com.garrania.plugin;

import com.garrania.support.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PluginCocosAwareTest {

	private static PluginSHCW shop() {
		PluginSHCW shop = new PluginSHCW("shop");
		shop.applicationCtx = App.getContext();
		return shop;
	}

	@Test
	public void pendingOrdersAreKeptUntilCompleted() {
		PluginSHCW shop = shop();
		assertNull(shop.getPendingOid());
		shop.pushPendingOrder("A1");
		assertEquals("A1", shop.getPendingOid());
		assertEquals("A1", shop().getPendingOid());
		assertEquals(1, App.getContext().getSharedPreferences("ORDERS_shop", 0).getAll().size());
		shop.completePendingOrder("A1");
		assertNull(shop.getPendingOid());
	}

	@Test
	public void toJsonGivesNullForEmptyOrMalformedText() {
		PluginSHCW shop = shop();
		assertNull(shop.toJson(""));
		assertNull(shop.toJson(null));
		assertNull(shop.toJson("{oops"));
		assertEquals(1, shop.toJson("{\"a\":1}").optInt("a"));
	}
}
