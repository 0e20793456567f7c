/*
 * Combines per-level counts with a list of plan incomes, and copies each plan's income into the
 * matching level field of LevelData. Call siftIncomeData after the fields are filled and before
 * reading any income_levelN value, because until then those values stay 0. Nothing happens when
 * the plan list or the level data fails the inherited validity checks.
 */
package com.app.model.webresponsemodel;

import com.app.model.PlanModel;

import java.util.List;

public class MyNetworksResponseModel extends AppBaseResponseModel {

    List<PlanModel> plan_data;
    LevelData data;
    String total_income;

    public List<PlanModel> getPlan_data() {
        return plan_data;
    }

    public String getTotal_income() {
        return total_income;
    }

    public LevelData getData() {
        return data;
    }

    /**
     * Walks plan_data in order and writes each entry's float income into the income field whose
     * number follows "L" in its level. When two entries share a level, the later one wins: "L3"
     * with 5.0 followed by "L3" with 7.5 leaves income_level3 at 7.5. Levels outside L1 to L12,
     * such as "L13", change nothing.
     */
    public void siftIncomeData() {
        if (isValidList(getPlan_data()) && isValidObject(getData())) {
            for (PlanModel mPlanModel : getPlan_data()) {
                // Level must be exactly "L1" to "L12"; a null level reads as "" and is skipped.
                String mPlanLevel = mPlanModel.getLevel();
                if (mPlanLevel.equals("L1")) {
                    getData().income_level1 = mPlanModel.getIncomeFloatValue();
                } else if (mPlanLevel.equals("L2")) {
                    getData().income_level2 = mPlanModel.getIncomeFloatValue();
                } else if (mPlanLevel.equals("L3")) {
                    getData().income_level3 = mPlanModel.getIncomeFloatValue();
                } else if (mPlanLevel.equals("L4")) {
                    getData().income_level4 = mPlanModel.getIncomeFloatValue();
                } else if (mPlanLevel.equals("L5")) {
                    getData().income_level5 = mPlanModel.getIncomeFloatValue();
                } else if (mPlanLevel.equals("L6")) {
                    getData().income_level6 = mPlanModel.getIncomeFloatValue();
                } else if (mPlanLevel.equals("L7")) {
                    getData().income_level7 = mPlanModel.getIncomeFloatValue();
                } else if (mPlanLevel.equals("L8")) {
                    getData().income_level8 = mPlanModel.getIncomeFloatValue();
                } else if (mPlanLevel.equals("L9")) {
                    getData().income_level9 = mPlanModel.getIncomeFloatValue();
                } else if (mPlanLevel.equals("L10")) {
                    getData().income_level10 = mPlanModel.getIncomeFloatValue();
                } else if (mPlanLevel.equals("L11")) {
                    getData().income_level11 = mPlanModel.getIncomeFloatValue();
                } else if (mPlanLevel.equals("L12")) {
                    getData().income_level12 = mPlanModel.getIncomeFloatValue();
                }
            }
        }
    }

    /**
     * Holds twelve counts in level1 to level12, twelve more in a_level1 to a_level12, and twelve
     * float incomes, all starting at 0. Only the income fields are written by code in this class.
     */
    public static class LevelData {

        public int level1 = 0;
        public int level2 = 0;
        public int level3 = 0;
        public int level4 = 0;
        public int level5 = 0;
        public int level6 = 0;
        public int level7 = 0;
        public int level8 = 0;
        public int level9 = 0;
        public int level10 = 0;
        public int level11 = 0;
        public int level12 = 0;
        public int a_level1 = 0;
        public int a_level2 = 0;
        public int a_level3 = 0;
        public int a_level4 = 0;
        public int a_level5 = 0;
        public int a_level6 = 0;
        public int a_level7 = 0;
        public int a_level8 = 0;
        public int a_level9 = 0;
        public int a_level10 = 0;
        public int a_level11 = 0;
        public int a_level12 = 0;

        /**
         * Indexed 1 to 12 to match plan levels "L1" to "L12"; each keeps 0 unless siftIncomeData
         * finds that level.
         */
        public float income_level1 = 0;
        public float income_level2 = 0;
        public float income_level3 = 0;
        public float income_level4 = 0;
        public float income_level5 = 0;
        public float income_level6 = 0;
        public float income_level7 = 0;
        public float income_level8 = 0;
        public float income_level9 = 0;
        public float income_level10 = 0;
        public float income_level11 = 0;
        public float income_level12 = 0;
    }

}
