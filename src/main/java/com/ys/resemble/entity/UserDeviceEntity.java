/*
 * Reads the share settings through one nested SysConf object, which gives the picture address, the
 * share text and the QR code address, all read-only. sys_conf stays null until it is filled.
 */
package com.ys.resemble.entity;

/** The device's settings from the server; the share page reads its sys_conf. */
public class UserDeviceEntity {
    private SysConf sys_conf;

    public SysConf getSys_conf() {
        return sys_conf;
    }

    public static class SysConf {
        private String share_pic_url;
        private String share_content;
        private String share_qrcode_url;

        public String getShare_pic_url() {
            return share_pic_url;
        }

        public String getShare_content() {
            return share_content;
        }

        public String getShare_qrcode_url() {
            return share_qrcode_url;
        }
    }
}
