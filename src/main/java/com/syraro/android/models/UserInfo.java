/*
 * Holds a user's data: an AccountBean with profile fields, a nested DeviceBean and chat ids, plus
 * token strings at the top level. Every level implements Serializable, so the whole tree can be
 * serialised together. DeviceBean derives its deviceType code from its type string. Its
 * two-argument constructor does this straight away and logs the result.
 */
package com.syraro.android.models;

import java.io.Serializable;

import com.syraro.android.utils.DebugLog;

public class UserInfo implements Serializable {

    public AccountBean account;
    public String token;
    public String statistics;
    public String connToken;

    @Override
    public String toString() {
        return "UserInfo{" +
                "account=" + account +
                ", token='" + token + '\'' +
                ", statistics='" + statistics + '\'' +
                ", connToken='" + connToken + '\'' +
                '}';
    }

    public static class AccountBean implements Serializable {

        public String _id;
        public String uid;
        public String countryCode;
        public String mobile;
        public String email;
        public String password;
        public String nickname;
        public String avatar;
        public String smallAvatar;
        public String gender;
        public String birthday;
        public String ip;
        /**
         * Its class must stay Serializable, as it is, or serialising an AccountBean fails with
         * NotSerializableException.
         */
        public DeviceBean device;
        public String inviteStatus;
        public String inviteCode;
        public ChatIdsBean chatIds;
        public String status;
        public String createTime;
        /**
         * Primitive int defaulting to 0, unlike the string fields, which default to null.
         */
        public int code;

        public String openid;

        public String openid_type;

        /**
         * Sets only status; every other field stays null or 0.
         */
        public AccountBean(String status) {
            this.status = status;
        }

        public AccountBean() {
        }

        @Override
        public String toString() {
            return "AccountBean{" +
                    "_id='" + _id + '\'' +
                    ", uid='" + uid + '\'' +
                    ", countryCode='" + countryCode + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", email='" + email + '\'' +
                    ", password='" + password + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", smallAvatar='" + smallAvatar + '\'' +
                    ", gender='" + gender + '\'' +
                    ", birthday='" + birthday + '\'' +
                    ", ip='" + ip + '\'' +
                    ", inviteStatus='" + inviteStatus + '\'' +
                    ", inviteCode='" + inviteCode + '\'' +
                    ", status='" + status + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", openid='" + openid + '\'' +
                    ", openid_type='" + openid_type + '\'' +
                    ", chatIds=" + chatIds +
                    ", device=" + device +
                    ", code=" + code +
                    '}';
        }

        public static class DeviceBean implements Serializable {

            public String _id;
            public String name;
            public String deviceId;
            public String uid;
            public String createTime;
            public String virtualDeviceId;
            public String type;
            public String deviceType;
            public String age;

            public DeviceBean() {
            }

            /**
             * A null name sets deviceId and virtualDeviceId to "none"; a non-null name leaves both
             * null until assigned.
             */
            public DeviceBean(String name, String type) {
                this.name = name;
                if (name == null) {
                    deviceId = "none";
                    virtualDeviceId = "none";
                }
                this.type = type;
                // Requires a non-null type, because updateDeviceType calls type.equals and throws
                // NullPointerException on null.
                updateDeviceType();
                DebugLog.log(toString());
            }

            /**
             * Maps type to deviceType by exact, case-sensitive match: "taozi" gives "2", "tuzi"
             * gives "3", "taotaota" gives "4", and anything else, such as "Taozi", gives "1".
             * deviceType is not recomputed on its own, so call this again after changing type.
             */
            public void updateDeviceType() {
                if (type.equals("taozi")) {
                    deviceType = "2";
                } else if (type.equals("tuzi")) {
                    deviceType = "3";
                } else if (type.equals("taotaota")) {
                    deviceType = "4";
                } else {
                    deviceType = "1";
                }
            }

            @Override
            public String toString() {
                return "DeviceBean{" +
                        "_id='" + _id + '\'' +
                        ", name='" + name + '\'' +
                        ", deviceId='" + deviceId + '\'' +
                        ", uid='" + uid + '\'' +
                        ", createTime='" + createTime + '\'' +
                        ", virtualDeviceId='" + virtualDeviceId + '\'' +
                        ", type='" + type + '\'' +
                        ", deviceType='" + deviceType + '\'' +
                        ", age='" + age + '\'' +
                        '}';
            }
        }

        public static class ChatIdsBean implements Serializable {

            public String channelId;
            public String groupId;

        }

    }
}
