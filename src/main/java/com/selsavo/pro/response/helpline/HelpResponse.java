/*
 * Jackson binds the helpline reply: an object under data holding up to three contacts keyed 1, 2
 * and 3, each with company, mobile and email strings. A missing key leaves its getter returning
 * null; other keys are ignored.
 */
package com.selsavo.pro.response.helpline;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HelpResponse {

    @JsonProperty("data")
    private Data data;

    public Data getData() {
        return data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data {

        /**
         * Java names cannot start with a digit, so the digit keys map to underscored fields read
         * through get1, get2 and get3.
         */
        @JsonProperty("1")
        private Contact _1;
        @JsonProperty("2")
        private Contact _2;
        @JsonProperty("3")
        private Contact _3;

        public Contact get1() {
            return _1;
        }

        public Contact get2() {
            return _2;
        }

        public Contact get3() {
            return _3;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Contact {

        @JsonProperty("company")
        private String company;
        @JsonProperty("mobile")
        private String mobile;
        @JsonProperty("email")
        private String email;

        public String getCompany() {
            return company;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }
    }
}
