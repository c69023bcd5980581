package dalvozo.tianxiaoai.pinyintest.GLOBAL_CONST;

public class GLOBAL_CONST {
    // 支付结果，由Gson转成JSON传给Unity的payCallBack
    public static class PAYINFO {
        private String info;
        private String code;
        /**
         * Gson takes the JSON key from the field name, so Unity reads this value as purchjaseData.
         * Renaming the field changes the key.
         */
        private String purchjaseData;

        public void setInfo(String info) {
            this.info = info;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setPurchjaseData(String purchjaseData) {
            this.purchjaseData = purchjaseData;
        }
    }
}
