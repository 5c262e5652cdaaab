/*
 * Serializable holder that pairs a list of Date entries with a list of MoviceInfo items. Its
 * fields are plain get/set pairs with no checks, so either list may be null.
 */
package com.nordenex.hepaiandroid.meet.dao;

import java.io.Serializable;
import java.util.List;

public class MoviceData implements Serializable {

    private List<Date> dates;
    private List<MoviceInfo> list;

    public List<Date> getDates() {
        return dates;
    }

    public void setDates(List<Date> dates) {
        this.dates = dates;
    }

    public List<MoviceInfo> getList() {
        return list;
    }

    public void setList(List<MoviceInfo> list) {
        this.list = list;
    }

    /**
     * Nested holder for two string fields, date and h_date. Being Serializable lets it travel
     * inside the outer object.
     */
    public static class Date implements Serializable {
        private String date;
        private String h_date;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getH_date() {
            return h_date;
        }

        public void setH_date(String h_date) {
            this.h_date = h_date;
        }

        @Override
        public String toString() {
            // Example: date "a" and h_date "b" print as Date{date='a', h_date='b'}.
            return "Date{" +
                    "date='" + date + '\'' +
                    ", h_date='" + h_date + '\'' +
                    '}';
        }
    }
}
