/*
 * Traces SpinDataModel.saveSpinData over three calls to show how it spends a spin, adds points to
 * both totals and starts the wait once no spins remain.
 */
package com.app.model;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SpinDataModelTest {

    @Test
    public void saveSpinDataUsesOneSpinAddsPointsAndStartsWaitAfterLast() {
        SpinDataModel model = new SpinDataModel();
        model.setRemaining_spin(2);
        model.setTotal_spin_points(10);
        model.setSpin_points_balance(4);

        // Starting from 2 spins, 10 total and 4 balance, adding 25 points gives 1, 35 and 29, with
        // no wait yet.
        model.saveSpinData(25);
        assertEquals(1, model.getRemaining_spin());
        assertEquals(35, model.getTotal_spin_points());
        assertEquals(29, model.getSpin_points_balance());
        assertEquals(0, model.getRemaining_time());

        // Using the last spin sets remaining_time to 1900.
        model.saveSpinData(0);
        assertEquals(0, model.getRemaining_spin());
        assertEquals(1900, model.getRemaining_time());

        model.setRemaining_time(0);
        // With no spins left, the call still adds points (29 + 5 = 34), keeps remaining_spin at 0
        // rather than going negative, and restarts the 1900 wait.
        model.saveSpinData(5);
        assertEquals(0, model.getRemaining_spin());
        assertEquals(34, model.getSpin_points_balance());
        assertEquals(1900, model.getRemaining_time());
    }
}
