/*
 * Serializable data holder, with accessors, equals, hashCode and toString generated by Lombok, for
 * a response code plus a map of string keys to content entries.
 */
package cn.belrilia.common.util.passwordLog;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;

@Data
public class HolidayTemplate implements Serializable {

    private static final long serialVersionUID = 3943521169550240609L;

    private Integer code;

    private Map<String, content> holiday;


    @Data
    public static class content implements Serializable {
        private static final long serialVersionUID = -584154226335776241L;
        private Boolean holiday;

        private String name;

        private Integer wage;

        private String date;

        private Integer rest;
    }
}
