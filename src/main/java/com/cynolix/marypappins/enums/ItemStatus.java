/*
 * Item statuses, each with a fixed Long code. A static map, built once when the class loads, turns
 * a code back into its constant.
 */
package com.cynolix.marypappins.enums;

import android.annotation.SuppressLint;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Possible item status values, each mapped to a numeric code.
 */
public enum ItemStatus {
    INVALID                      (-1L),
    ACTIVE                       (0L),
    SUSPENDED                    (1L),
    INTERRUPTED                  (2L),
    COMPLETED                    (3L);

    private Long code;
    private ItemStatus(Long code) { this.code = code; }

    public Long getCode() {
        return code;
    }

    //ValueToCode Mapping
    @SuppressLint("UseSparseArrays")
    private static final Map valuesByCode = new HashMap();
    static{
        for(ItemStatus status: EnumSet.allOf(ItemStatus.class)){
            valuesByCode.put(status.getCode(), status);
        }
    }

    public static ItemStatus fromCode(Long code){
        // Returns null for a code with no constant, such as 4L; -1L gives INVALID, not null.
        return (ItemStatus) valuesByCode.get(code);
    }

}
