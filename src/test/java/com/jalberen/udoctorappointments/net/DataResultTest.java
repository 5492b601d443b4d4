/*
 * Checks DataResult's builder defaults and its equals and hashCode: a value set alone builds the
 * same result as an Ok code with an empty message, and a change to any one of code, message or
 * value breaks equality.
 */
package com.jalberen.udoctorappointments.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class DataResultTest {

	@Test
	public void builderDefaultsToOkAndAnEmptyMessageAndEqualityUsesAllThreeFields() {
		DataResult<String> built = new DataResult.Builder<String>().setValue("v").build();
		assertEquals(new DataResult<>(DataResult.RetCode.Ok, "", "v"), built);
		assertEquals(new DataResult<>("v").hashCode(), built.hashCode());

		assertNotEquals(new DataResult<>(DataResult.RetCode.Failed, "", "v"), built);
		assertNotEquals(new DataResult<>(DataResult.RetCode.Ok, "m", "v"), built);
		assertNotEquals(new DataResult<>(DataResult.RetCode.Ok, "", null), built);
		// The type argument plays no part in equality: two results with Ok and a null message and
		// value are equal though one is typed String and the other Integer.
		assertEquals(new DataResult<String>(DataResult.RetCode.Ok, null, null), new DataResult<Integer>(DataResult.RetCode.Ok, null, null));
	}
}
