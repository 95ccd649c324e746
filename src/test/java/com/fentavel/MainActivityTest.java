/*
 * Logs in as anna through the Backend rule's helper and checks that the rule finds a push service
 * for the main screen that login reaches.
 */
package com.fentavel;

import static org.junit.Assert.assertNotNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void logInOpensTheMainScreenAndItsPushService() throws Exception {
		MainActivity main = backend.logIn("anna", "anna123");
		assertNotNull(backend.pushService(main));
	}
}
