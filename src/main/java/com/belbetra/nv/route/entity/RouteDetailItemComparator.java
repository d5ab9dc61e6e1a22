/*
 * Wraps compareWith as a Comparator, so sorting orders by road-type rank first, then by priority.
 */
package com.belbetra.nv.route.entity;

import java.util.Comparator;

public class RouteDetailItemComparator implements Comparator<RouteDetailItem> {
    @Override
    public int compare(RouteDetailItem arg0, RouteDetailItem arg1) {
        return arg0.compareWith(arg1);
    }
}
