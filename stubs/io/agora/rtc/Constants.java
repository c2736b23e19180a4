// Stand-in for Agora's Constants (io.agora.rtc), not served by any registry here.
package io.agora.rtc;

public class Constants {

    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
}
