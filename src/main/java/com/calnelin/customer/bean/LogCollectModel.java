/*
 * Describes one log record. The app and device identity strings are set through the constructor,
 * plus one Action that holds the event details. The action is stored in the field detail but read
 * and written through getAction and setAction. A field-based JSON serializer such as Gson
 * therefore writes it under the key detail, while bean-style tools see a property named action.
 * Values are plain strings and nothing is validated.
 */
package com.calnelin.customer.bean;

/**
 * 
 * 描述 ：日志收集model
 */
public class LogCollectModel {

    /**
     * A field-based serializer uses these underscore names as the output keys, so renaming a field
     * changes the log format.
     */
    private String app_id;
    private String app_name;
    private String terminal;
    private String terminal_sort;
    private String system_version;
    private String device_sn;
    private String device_brand;
    private String device_model;
    /**
     * Set only through setAction; the constructor leaves it null. A model serialized before
     * setAction is called has no event details.
     */
    private Action detail;

    /**
     * Stores the eight identity values exactly as given. Any of them may be null, and none are
     * trimmed or checked.
     */
    public LogCollectModel(String app_id, String app_name, String terminal, String terminal_sort, String system_version, String device_sn, String device_brand, String device_model) {
        this.app_id = app_id;
        this.app_name = app_name;
        this.terminal = terminal;
        this.terminal_sort = terminal_sort;
        this.system_version = system_version;
        this.device_sn = device_sn;
        this.device_brand = device_brand;
        this.device_model = device_model;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getTerminal_sort() {
        return terminal_sort;
    }

    public void setTerminal_sort(String terminal_sort) {
        this.terminal_sort = terminal_sort;
    }

    public Action getAction() {
        return detail;
    }

    /**
     * Replaces any earlier action, so one model carries at most one event at a time.
     */
    public void setAction(Action action) {
        this.detail = action;
    }

    public String getSystem_version() {
        return system_version;
    }

    public void setSystem_version(String system_version) {
        this.system_version = system_version;
    }

    public String getDevice_sn() {
        return device_sn;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    public String getDevice_brand() {
        return device_brand;
    }

    public void setDevice_brand(String device_brand) {
        this.device_brand = device_brand;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    /**
     * Being a non-static inner class, it can only be built through an existing LogCollectModel, as
     * in model.new Action(...), even though it reads no outer fields.
     */
    public class Action {


        private String event_no;
        private String app_version;
        private String user_id;
        private String user_name;
        private String user_role;
        /**
         * A plain string; its format is whatever the caller passes in.
         */
        private String create_time;
        private String fun_page;
        private String funcname;

        /**
         * Parameter order matters: six strings, then fun_page, then funcname. Every parameter is a
         * String, so swapping two neighbours still compiles and silently stores values in the
         * wrong fields.
         */
        public Action(String event_no,
                      String app_version,
                      String user_id,
                      String user_name,
                      String user_role,
                      String create_time,String fun_page,String funcname) {
            this.event_no = event_no;
            this.app_version = app_version;
            this.user_id = user_id;
            this.user_name = user_name;
            this.user_role = user_role;
            this.create_time = create_time;
            this.fun_page = fun_page;
            this.funcname = funcname;
        }

        public String getEvent_no() {
            return event_no;
        }

        public String getFun_page() {
            return fun_page;
        }

        public void setFun_page(String fun_page) {
            this.fun_page = fun_page;
        }

        public String getFuncname() {
            return funcname;
        }

        public void setFuncname(String funcname) {
            this.funcname = funcname;
        }

        public void setEvent_no(String event_no) {
            this.event_no = event_no;
        }

        public String getApp_version() {
            return app_version;
        }

        public void setApp_version(String app_version) {
            this.app_version = app_version;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_role() {
            return user_role;
        }

        public void setUser_role(String user_role) {
            this.user_role = user_role;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }


    }
}
