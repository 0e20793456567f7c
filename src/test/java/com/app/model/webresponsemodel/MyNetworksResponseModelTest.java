/*
 * Parses MyNetworksResponseModel from JSON with Gson and checks how siftIncomeData copies
 * plan_data incomes onto the per-level fields of the data object.
 */
package com.app.model.webresponsemodel;

import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class MyNetworksResponseModelTest {

    private static MyNetworksResponseModel parse(String json) {
        return new Gson().fromJson(json, MyNetworksResponseModel.class);
    }

    @Test
    public void siftIncomeDataCopiesEachPlanIncomeToItsLevelAndSkipsWithoutPlansOrData() {
        // L1 appears twice, and the later 1.50 replaces 1.00. L12 fills level 12. The unparseable
        // L2 income leaves level 2 at 0, level 11 with no plan stays 0, and the a_level1 count
        // from data is untouched.
        MyNetworksResponseModel model = parse("{\"status\":1,\"data\":{\"a_level1\":2},\"plan_data\":["
                + "{\"level\":\"L1\",\"income\":\"1.00\"},{\"level\":\"L12\",\"income\":\"0.05\"},"
                + "{\"level\":\"L13\",\"income\":\"9\"},{\"level\":\"L2\",\"income\":\"abc\"},"
                + "{\"level\":\"L1\",\"income\":\"1.50\"}]}");
        model.siftIncomeData();

        MyNetworksResponseModel.LevelData data = model.getData();
        assertEquals(1.5f, data.income_level1, 0);
        assertEquals(0f, data.income_level2, 0);
        assertEquals(0.05f, data.income_level12, 0);
        assertEquals(0f, data.income_level11, 0);
        assertEquals(2, data.a_level1);

        // Without plan_data the incomes keep their 0 default. Without data nothing is created to
        // hold them, so getData stays null.
        MyNetworksResponseModel noPlans = parse("{\"status\":1,\"data\":{\"level1\":3}}");
        noPlans.siftIncomeData();
        assertEquals(0f, noPlans.getData().income_level1, 0);

        MyNetworksResponseModel noData = parse("{\"status\":1,\"plan_data\":[{\"level\":\"L1\",\"income\":\"1\"}]}");
        noData.siftIncomeData();
        assertNull(noData.getData());
    }
}
