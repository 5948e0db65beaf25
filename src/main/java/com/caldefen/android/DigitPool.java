/*
 * Plain list of the digits still unassigned while the number keys are shuffled.
 */
package com.caldefen.android;

import java.util.ArrayList;

final class DigitPool {
    ArrayList digits = new ArrayList();

    DigitPool() {
    }
}
