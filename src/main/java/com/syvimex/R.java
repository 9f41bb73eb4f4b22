package com.syvimex;

public final class R {
    public static final class anim {
        /**  
         * 播放循环动画 
         */ 
        public static final int syvimex_cycle=0x7f050000; 
        /**  
         * 播放输入的验证动画  
         */ 
        public static final int syvimex_shake=0x7f050001; 
        /**  
         * 播放注册绑定流程隐藏动画
         */ 
        public static final int syvimex_stage_hide=0x7f050002; 
        /**  
         * 播放注册绑定流程弹出动画
         */ 
        public static final int syvimex_stage_show=0x7f050003; 
    }
    public static final class dimen {
        public static final int syvimex_alert_size=0x7f070000; 
        public static final int syvimex_dialog_min_width=0x7f070001;
        public static final int syvimex_fb_logo_height=0x7f070002;
        public static final int syvimex_fb_logo_width=0x7f070003;
        public static final int syvimex_google_logo_height=0x7f070004;
        public static final int syvimex_google_logo_width=0x7f070005;
        public static final int syvimex_layout_padding_right=0x7f070006;
        public static final int syvimex_layout_top_16_0=0x7f070007;
        public static final int syvimex_layout_value_12=0x7f070008;
        public static final int syvimex_layout_value_16=0x7f070009;
        public static final int syvimex_layout_value_20=0x7f07000a;
        public static final int syvimex_layout_value_220=0x7f07000b;
        public static final int syvimex_layout_value_24=0x7f07000c;
        public static final int syvimex_layout_value_32=0x7f07000d;
        public static final int syvimex_layout_value_36=0x7f07000e;
        public static final int syvimex_layout_value_4=0x7f07000f;
        public static final int syvimex_layout_value_40=0x7f070010;
        public static final int syvimex_layout_value_8=0x7f070011;
        public static final int syvimex_logo_height=0x7f070012;
        public static final int syvimex_logo_width=0x7f070013;
        public static final int syvimex_share_image_size=0x7f070014;
        public static final int syvimex_text_size_large=0x7f070015;
        public static final int syvimex_text_size_normal=0x7f070016;
        public static final int syvimex_text_size_small=0x7f070017;
        public static final int syvimex_text_size_snormal=0x7f070018;
        public static final int syvimex_vk_logo_height=0x7f070019;
        public static final int syvimex_vk_logo_width=0x7f07001a;
        public static final int syvimex_large_alert_size=0x7f07002e;
        public static final int syvimex_large_dialog_min_width=0x7f07002f;
        public static final int syvimex_large_fb_logo_height=0x7f070030;
        public static final int syvimex_large_fb_logo_width=0x7f070031;
        public static final int syvimex_large_google_logo_height=0x7f070032;
        public static final int syvimex_large_google_logo_width=0x7f070033;
        public static final int syvimex_large_layout_padding_right=0x7f070034;
        public static final int syvimex_large_layout_top_16_0=0x7f070035;
        public static final int syvimex_large_layout_value_12=0x7f070036;
        public static final int syvimex_large_layout_value_16=0x7f070037;
        public static final int syvimex_large_layout_value_20=0x7f070038;
        public static final int syvimex_large_layout_value_220=0x7f070039;
        public static final int syvimex_large_layout_value_24=0x7f07003a;
        public static final int syvimex_large_layout_value_32=0x7f07003b;
        public static final int syvimex_large_layout_value_36=0x7f07003c;
        public static final int syvimex_large_layout_value_4=0x7f07003d;
        public static final int syvimex_large_layout_value_40=0x7f07003e;
        public static final int syvimex_large_layout_value_8=0x7f07003f;
        public static final int syvimex_large_logo_height=0x7f070040;
        public static final int syvimex_large_logo_width=0x7f070041;
        public static final int syvimex_large_share_image_size=0x7f070042;
        public static final int syvimex_large_text_size_large=0x7f070043;
        public static final int syvimex_large_text_size_normal=0x7f070044;
        public static final int syvimex_large_text_size_small=0x7f070045;
        public static final int syvimex_large_text_size_snormal=0x7f070046;
        public static final int syvimex_large_vk_logo_height=0x7f070047;
        public static final int syvimex_large_vk_logo_width=0x7f070048;
    }
	public static final class string {
        public static final int syvimex_account_abnormity=0x7f080039;
        
	    /**  
	     * app_name
	     */  
	    public static final int app_name=0x7f080086;   
	    
	    public static final int syvimex_Facebook_friendlist_bebind=0x7f080037; 
	    
	    public static final int syvimex_Facebook_friendlist_before=0x7f080038;   	   
			    
	    /**  
	     * "已经是最新版本"
	     */  
	    public static final int syvimex_alreay_upgrade=0x7f08003a;  	   
	    
	    /**  
	     * 名称
	     */ 
	    public static final int syvimex_app_name=0x7f08003b;   	 
	    
	    /**  
	     * "用户邮箱验证成功！"
	     */  
	    public static final int syvimex_bind_email_success_hint=0x7f08003c;  
	    
	    /**  
	     * "绑定邮箱"
	     */ 
	    public static final int syvimex_bind_email_text=0x7f08003d;  
	    
	    /**  
	     * 绑定
	     */ 
	    public static final int syvimex_bind_text=0x7f08003e;  	    
		
		public static final int syvimex_bound_account_already=0x7f08003f;
				
	    public static final int syvimex_bound_email_already=0x7f080040;    
	    
	    public static final int syvimex_bound_text=0x7f080041;    
	    
	    /**  
	     * 绑定官方账号
	     */ 
	    public static final int syvimex_bund_official_account=0x7f080042;    
	    
	    /**  
	     * 取消
	     */ 
	    public static final int syvimex_cancel_text=0x7f080043;   	 
	    
	    /**  
	     * 请选择需要升级的游戏账号
	     */ 
	    public static final int syvimex_choose_upgrade_text=0x7f080044;   
	    
	    /**  
	     * 覆盖当前账号，创建新的游戏进程
	     */ 
	    public static final int syvimex_cover_existing_progress=0x7f080045;    
	    
	    /**  
	     * 解绑
	     */ 
	    public static final int syvimex_disbound_text=0x7f080046;    
	    
	    /**  
	     * 用户昵称不能为空
	     */ 
	    public static final int syvimex_displayname_blank=0x7f080047;    
	    
	    public static final int syvimex_displayname_format_incorrect=0x7f080048;    
	    
	    public static final int syvimex_displayname_hint=0x7f080049;    
	    
	    /**  
	     * 邮箱不能为空
	     */ 
	    public static final int syvimex_email_blank=0x7f08004a;    

	    public static final int syvimex_email_format_incorrect=0x7f08004b; 
	    
	    /**  
	     * 邮箱
	     */ 
	    public static final int syvimex_email_hint=0x7f08004c; 	    
		
		/**  
		 * "邮箱(选填)"
		 */ 
		public static final int syvimex_email_optional_hint=0x7f08004d;	    
		
	    /**  
	     * 快速登陆
	     */ 
	    public static final int syvimex_fast_login=0x7f08004e;   	  
	    
	    public static final int syvimex_forget_password_text=0x7f08004f;
	    
	    public static final int syvimex_google_bind_not_responding=0x7f080050;  
	    
	    public static final int syvimex_google_login_not_responding=0x7f080051;  	   
			    
	    /**  
	     * "游客解除绑定"
	     */ 
	    public static final int syvimex_guest_disbound_text=0x7f080052;	    
	    
	    /**  
	     * "同意服务条款"
	     */ 
	    public static final int syvimex_guest_upgrade_rules_text=0x7f080053;  
	    
	    /**  
	     * "成功升级为正式用户！"
	     */ 
	    public static final int syvimex_guest_upgrade_success=0x7f080054;
			    
	    /**  
	     * "升级成为正式用户！"
	     */  
	    public static final int syvimex_guest_upgrade_success_text=0x7f080055;  	   
		
		/**  
		 * "升级"
		 */ 
		public static final int syvimex_guest_upgrade_text=0x7f080056; 
		
	    /**  
	     * 为避免用户丢失账号，请绑定邮箱或第三方账号，由”历史登录“选择！
	     */ 
	    public static final int syvimex_guestlogin_text=0x7f080057;   	 
	    
	    /**  
	     * 历史登录
	     */ 
	    public static final int syvimex_history_login=0x7f080058;
	    
	    /**  
	     * "立即登陆"
	     */  
	    public static final int syvimex_login_immediately=0x7f080059;
	    
	    /**  
	     * 登陆
	     */  
	    public static final int syvimex_login_text=0x7f08005a;
		
		/**  
		 * "已绑定第三方账号。"
		 */  
		public static final int syvimex_main_account_no_unbind=0x7f08005b;
				
	    /**  
	     * "绑定第三方账号后不可切换为Sevenga账号！"
	     */  
	    public static final int syvimex_main_account_not_rebound=0x7f08005c;    
	    
	    /**  
	     * "已绑定第三方帐号！"
	     */ 
	    public static final int syvimex_main_account_not_unbind=0x7f08005d;   	 
	    
	    /**  
	     * 邮箱已被绑定，请重新输入！
	     */ 
	    public static final int syvimex_network_email_has_been_bound=0x7f08005e;    
	    
	    /**  
	     * 邮箱不存在，请重新输入！
	     */ 
	    public static final int syvimex_network_email_not_exists=0x7f08005f;    
	    
	    /**  
	     * 账号已失效，请重新登陆！
	     */ 
	    public static final int syvimex_network_invalid_relogin=0x7f080060;    
	    
	    /**  
	     * 加载中...
	     */ 
	    public static final int syvimex_network_loading_loading=0x7f080061;    
	    
	    /**  
	     * 登陆中...
	     */ 
	    public static final int syvimex_network_loading_login=0x7f080062;    
	    
	    /**  
	     * 充值中...
	     */ 
	    public static final int syvimex_network_loading_pay=0x7f080063;    
	    
	    /**  
	     * 密码错误，请重新输入！
	     */ 
	    public static final int syvimex_network_login_password_incorrect=0x7f080064;   	    
		
		public static final int syvimex_network_not_available=0x7f080065;
	    
	    /**  
	     * 用户名已存在，请重新输入！
	     */ 
	    public static final int syvimex_network_register_username_exists=0x7f080066; 
	    
	    /**  
	     * 连接超时，请重试！
	     */ 
	    public static final int syvimex_network_timed_out=0x7f080067;
			    
	    public static final int syvimex_network_unknown_error=0x7f080068; 
		
		public static final int syvimex_new_game_progress=0x7f080069; 
		
	    /**  
	     * "当前版本不支持Google Play"
	     */ 
	    public static final int syvimex_not_suport_googleplay=0x7f08006a;  	    
	    
	    /**  
	     * 其他渠道
	     */ 
	    public static final int syvimex_other_channel=0x7f08006b;   
	    
	    /**  
	     * 密码不能为空
	     */ 
	    public static final int syvimex_password_blank=0x7f08006c;    
	    
	    /**  
	     * 密码格式错误
	     */ 
	    public static final int syvimex_password_format_incorrect=0x7f08006d;    
	    
	    public static final int syvimex_password_hint=0x7f08006e;
	    
	    /**  
	     * "请同意服务条款"
	     */ 
	    public static final int syvimex_please_accept_agreement=0x7f08006f; 			    
	    
	    public static final int syvimex_register_bound_hint=0x7f080070;   
		
		/**  
		 * "显示密码"
		 */ 
		public static final int syvimex_register_show_password_text=0x7f080071;
				
	    /**  
	     * 注册成功
	     */  
	    public static final int syvimex_register_success_hint=0x7f080072; 
	    
	    /**  
	     * "请登录Sevenga邮箱查看"
	     */ 
	    public static final int syvimex_reset_password_success_hint=0x7f080073;	   
			    
	    /**  
	     * "重置密码"
	     */  
	    public static final int syvimex_restore_password_title=0x7f080074;  	   
		
		/**  
		 * "已保存"
		 */ 
		public static final int syvimex_saved_text=0x7f080075;
	    
	    /**  
	     * Sevenga账号登陆
	     */ 
	    public static final int syvimex_sevengalogin_text=0x7f080076;   	  
	    
	    /**  
	     * "注册"
	     */ 
	    public static final int syvimex_sign_up_text=0x7f080077;   
	    
	    /**  
	     * 确定
	     */ 
	    public static final int syvimex_sure_text=0x7f080078;   
	    
	    /**  
	     * 切换绑定账号
	     */ 
	    public static final int syvimex_switch_bind_text=0x7f080079;   
	    
	    /**  
	     * 切换账号
	     */ 
	    public static final int syvimex_switch_user_text=0x7f08007a;   
	    
	    /**  
	     * 游客建议绑定邮箱，保存用户数据！
	     */ 
	    public static final int syvimex_tourist_hint=0x7f08007b;   
	    
	    public static final int syvimex_tourist_update_title=0x7f08007c;   
	    
	    public static final int syvimex_tp_number_already_bind=0x7f08007d;  	    
	    
	    /**  
	     * 账号升级
	     */ 
	    public static final int syvimex_update_number=0x7f08007e;   	    
	    
	    /**  
	     * "升级成功"
	     */ 
	    public static final int syvimex_upgrade_success=0x7f08007f;  
	    
	    /**  
	     * 用户名不能为空
	     */ 
	    public static final int syvimex_username_blank=0x7f080080;   
	    
	    public static final int syvimex_username_format_incorrect=0x7f080081;   	 
	    
	    /**  
	     * 用户名
	     */ 
	    public static final int syvimex_username_hint=0x7f080082;   	  
	    
	    /**  
	     * 温馨提示
	     */ 
	    public static final int syvimex_warning_title=0x7f080083;
	}
	
    public static final class id {
        //common
        public static final int dialog_button_cancel=0x7f0a0045; 
        public static final int dialog_button_ok=0x7f0a0044;
        public static final int syvimex_download_progress=0x7f0a0048;
        public static final int syvimex_download_text=0x7f0a0046;
        public static final int syvimex_download_progress_text=0x7f0a0047;
              
      //toolbar
        public static final int syvimex_bind_text=0x7f0a0042;
        public static final int syvimex_unbind_text=0x7f0a0043;
        public static final int toolbar_icon = 0x7f0a00ce;
        public static final int syvimex_switchbind_text=0x7f0a00cd;

        public static final int login_close_btn=0x7f0a00ab;
        public static final int tourist_return_btn=0x7f0a00b5;
        
      //shareDialog
        public static final int syvimex_share_sharebtn = 0x7f0a00c4;
        public static final int syvimex_share_edittext = 0x7f0a00c5;
        public static final int syvimex_share_image = 0x7f0a00c6;
        public static final int syvimex_share_appname = 0x7f0a00c7;
        public static final int syvimex_share_description = 0x7f0a00c8;
        public static final int syvimex_share_caption = 0x7f0a00c9;
        
        //payment
        public static final int syvimex_payment_closebtn = 0x7f0a00ca;
        public static final int syvimex_payment_webview = 0x7f0a00cb;
        
        //progressDialog
        public static final int progress_dialog_text = 0x7f0a00cc;
        
        public static final int login_closeButton = 0x7f0a00c2;
        
        public static final int login_webview = 0x7f0a00c3;
        
        public static final int syvimex_return_btn1 = 0x7f0a00ae;
        public static final int select_login_type_guest = 0x7f0a00ac;
        public static final int select_login_type_syvimex = 0x7f0a00ad;
        
        
        public static final int syvimex_bind_email1 = 0x7f0a00b0;
        public static final int login_tourist_edittext1 = 0x7f0a00af;
        
        public static final int syvimex_fragment_tourist_login_button1 = 0x7f0a00b1;
        public static final int syvimex_fb_login1 = 0x7f0a00b2;
        
        public static final int swicht_reminding_return= 0x7f0a00b3;
        public static final int swicht_sure_btn= 0x7f0a00b4;
        
        public static final int touristlogin_tplogin_divider= 0x7f0a00b6; 
        public static final int tourist_login_tplogin_divider= 0x7f0a00bb;
        public static final int touris_login_username_edittext= 0x7f0a00b7;
        public static final int touristlogin_tplogin_layout= 0x7f0a00bc;
        public static final int touristlogin_syvimex_login= 0x7f0a00bd;
        
        public static final int syvimex_fragment_tourist_login = 0x7f0a00ba;
        public static final int tourist_sure_btn= 0x7f0a00be;
        public static final int upgrade_sure_btn= 0x7f0a00c0;
        public static final int tourist_login_username_clear=0x7f0a00b9;
        public static final int syvimex_loginloading_switch_btn=0x7f0a00c1;
        public static final int upgrade_reminding_return= 0x7f0a00bf;
      //choose_login
        public static final int syvimex_choose_upgrade_text=0x7f0a0060;
        public static final int choose_upgrade_stage_close_btn = 0x7f0a005d;
        public static final int chooselogin_tplogin_layout = 0x7f0a005c;
        
        public static final int chooselogin_tplogin_divider = 0x7f0a005b; 
        
        public static final int syvimex_number_login=0x7f0a005a;
        public static final int syvimex_two_number_login=0x7f0a008b;
        public static final int login_tplogin_layout = 0x7f0a0061;
        
        public static final int login_tplogin_divider= 0x7f0a005e; 
        public static final int syvimex_choose_upgrade=0x7f0a005f;
        public static final int syvimex_bind_facebook = 0x7f0a0062;
        public static final int syvimex_bind_vk = 0x7f0a0063;
        public static final int syvimex_bind_googlegame = 0x7f0a0064;
        public static final int syvimex_bind_googleplus = 0x7f0a0065;
        public static final int syvimex_bind_syvimex = 0x7f0a0066;
        public static final int syvimex_fast_login = 0x7f0a0059;
        public static final int syvimex_register_bind_text = 0x7f0a00a2;
        //login
        public static final int login_username_edittext = 0x7f0a007a;
        public static final int login_username_clear = 0x7f0a007b;
        public static final int login_username_alert = 0x7f0a007c;
        public static final int login_password_edittext = 0x7f0a007d;
        public static final int login_password_clear = 0x7f0a007e;
        public static final int login_password_alert = 0x7f0a007f;
        public static final int syvimex_fragment_container = 0x7f0a0077;
        public static final int login_stage_close_btn = 0x7f0a0079;
        public static final int login_stage_return_btn = 0x7f0a0078;
        public static final int login_to_bindemail_btn = 0x7f0a0080;
        public static final int login_to_restorepassword_btn = 0x7f0a0081;
        public static final int login_login_btn = 0x7f0a0082;
        public static final int login_to_register_btn = 0x7f0a0083;
        public static final int login_two_login_btn = 0x7f0a008a;
        
        public static final int login_userlogo = 0x7f0a00b8;
        //bindemail
        public static final int bindemail_return_btn = 0x7f0a0049;
        public static final int bindemail_username_edittext = 0x7f0a004a;
        public static final int bindemail_username_clear = 0x7f0a004b;
        public static final int bindemail_username_alert = 0x7f0a004c;
        public static final int bindemail_password_edittext = 0x7f0a004d;
        public static final int bindemail_password_clear = 0x7f0a004e;
        public static final int bindemail_password_alert = 0x7f0a004f;
        public static final int bindemail_email_edittext = 0x7f0a0050;
        public static final int bindemail_email_clear = 0x7f0a0051;
        public static final int bindemail_email_alert = 0x7f0a0052;
        public static final int bindemail_show_password_layout = 0x7f0a0053;
        public static final int bindemail_show_password_checkbox = 0x7f0a0054;
        public static final int bindemail_sure_btn = 0x7f0a0055;
        
        //emailSuccess
        public static final int bindemailsuccess_message = 0x7f0a0056;
        public static final int bindemailsuccess_sure_btn = 0x7f0a0057;
        
        //register
        public static final int register_return_btn = 0x7f0a0058;
        public static final int register_close_btn = 0x7f0a0091;
        public static final int register_username_edittext = 0x7f0a0092;
        public static final int register_username_clear = 0x7f0a0093;
        public static final int register_username_alert = 0x7f0a0094;
        public static final int register_password_edittext = 0x7f0a0095;
        public static final int register_password_clear = 0x7f0a0096;
        public static final int register_password_alert = 0x7f0a0097;
        public static final int register_email_edittext = 0x7f0a0098;
        public static final int register_email_clear = 0x7f0a0099;
        public static final int register_email_alert = 0x7f0a009a;
        public static final int guest_register_rules_layout = 0x7f0a009b;
        public static final int guest_register_rules_checkbox = 0x7f0a009c;
        public static final int guest_register_rules_tv = 0x7f0a009d;
        public static final int register_show_password_layout = 0x7f0a009e;
        public static final int register_show_password_checkbox = 0x7f0a009f;
        public static final int register_register_btn = 0x7f0a00a0;
        
        //registersuccess
        public static final int registersuccess_message = 0x7f0a00a1;
        public static final int registersuccess_loginnow_btn = 0x7f0a00a3;
        
        //restorepassword
        public static final int restorepassword_return_btn = 0x7f0a00a4;
        public static final int restorepassword_username_edittext = 0x7f0a00a5;
        public static final int restorepassword_username_clear = 0x7f0a00a6;
        public static final int restorepassword_username_alert = 0x7f0a00a7;
        public static final int restorepassword_sure_btn = 0x7f0a00a8;
        
        //restorepasswordsuccess
        public static final int restorepasswordsuccess_message = 0x7f0a00a9;
        public static final int restorepasswordsuccess_sure_btn = 0x7f0a00aa;
        
        public static final int login_two_stage_return_btn= 0x7f0a0084;
        
        
        
        public static final int login_two_username_edittext = 0x7f0a0085;
        public static final int login_two_username_clear = 0x7f0a0086;
        public static final int login_two_username_alert = 0x7f0a0087;
        public static final int login_two_to_bindemail_btn = 0x7f0a0088;
        public static final int login_two_to_register_btn = 0x7f0a0089;
        
        public static final int popwindow_close_btn = 0x7f0a008c;
        public static final int popupwindow_webView = 0x7f0a008d;
        public static final int dropdown_delete = 0x7f0a008e;
        public static final int dropdown_userlogo = 0x7f0a008f;
        public static final int dropdown_textview = 0x7f0a0090;
        
        public static final int guest_upgrade_return_btn = 0x7f0a0067;
        public static final int guest_upgrade_username_edittext = 0x7f0a0068;
        public static final int guest_upgrade_username_clear = 0x7f0a0069;
        public static final int guest_upgrade_username_alert = 0x7f0a006a;
        public static final int guest_upgrade_password_edittext = 0x7f0a006b;
        public static final int guest_upgrade_password_clear = 0x7f0a006c;
        public static final int guest_upgrade_password_alert = 0x7f0a006d;
        public static final int guest_upgrade_email_edittext = 0x7f0a006e;
        public static final int guest_upgrade_email_clear = 0x7f0a006f;
        public static final int guest_upgrade_email_alert = 0x7f0a0070;
        public static final int guest_upgrade_rules_layout = 0x7f0a0071;
        public static final int guest_upgrade_rules_checkbox = 0x7f0a0072;
        public static final int guest_upgrade_rules_tv = 0x7f0a0073;
        public static final int guest_upgrade_show_password_layout = 0x7f0a0074;
        public static final int guest_upgrade_show_password_checkbox = 0x7f0a0075;
        public static final int guest_upgrade_upgrade_btn = 0x7f0a0076;
        
    }
	public static final class drawable {	    
	    
	    public static final int facebook_bind_normal=0x7f020041;
		public static final int facebook_bind_perssed=0x7f020042;
	    
	    public static final int facebook_icon=0x7f020043;
	    
	    public static final int geust_icon=0x7f020044;
		
		public static final int geust_logo_icon=0x7f020045;
		
	    public static final int googlegame_bind_normal=0x7f020046;
	    
	    public static final int googlegame_bind_pressed=0x7f020047;
	    
	    public static final int googleplus_bind_normal=0x7f020048;
	    
	    public static final int googleplus_bind_pressed=0x7f020049;
	    
	    public static final int login_input_arrow=0x7f02004e;

	    public static final int login_input_delete=0x7f02004f;

	    public static final int syvimex_alert=0x7f02005b;
	    
	    public static final int syvimex_amazon_icon=0x7f02005c;
	    
	    public static final int syvimex_bind_normal=0x7f02005d;
	    
	    public static final int syvimex_bind_perssed=0x7f02005e;
	    
	    public static final int syvimex_bindemail_logo=0x7f02005f;
	    
	    public static final int syvimex_btn=0x7f020060;
	    
	    public static final int syvimex_btn_background_normal=0x7f020061;
	    
	    public static final int syvimex_btn_background_pressed=0x7f020062;
	    
	    public static final int syvimex_checkbox=0x7f020063;
	    
	    public static final int syvimex_checkbox_checked=0x7f020064;
	    
	    public static final int syvimex_checkbox_normal=0x7f020065;
	    
	    public static final int syvimex_clear=0x7f020066;
	    
	    public static final int syvimex_close_btn=0x7f020067; 
	    
	    public static final int syvimex_common_edittext=0x7f020068 ; 
	    
	    public static final int syvimex_dialog_activity_background=0x7f020069; 
	    
	    public static final int syvimex_edittext_bg=0x7f02006a;
	    
	    public static final int syvimex_edittext_selected_bg=0x7f02006b;
	    
	    public static final int syvimex_facebook_style=0x7f02006c; 
	    
	    public static final int syvimex_fast_btn_background_normal=0x7f02006d;
	    
	    public static final int syvimex_fast_btn_background_pressed=0x7f02006e; 
	    
	    public static final int syvimex_fast_login_btn=0x7f02006f; 
	    
	    public static final int syvimex_fb_icon=0x7f020070;
	    
	    public static final int syvimex_gg_icon=0x7f020071; 
	    
	    public static final int syvimex_googlegame_style=0x7f020072;  
	    
	    public static final int syvimex_googleplus_style=0x7f020073; 
	    
	    public static final int syvimex_gp_icon=0x7f020074;
	    
	    public static final int syvimex_icon=0x7f020075;
	    
	    public static final int syvimex_icon_download=0x7f020076;
	    
	    public static final int syvimex_icon_mail_normal=0x7f020077; 
	    
	    public static final int syvimex_icon_mail_selected=0x7f020078; 
	    
	    public static final int syvimex_icon_name=0x7f020079; 
	    
	    public static final int syvimex_icon_password_normal=0x7f02007a; 
	    
	    public static final int syvimex_icon_password_selected=0x7f02007b; 
	    
	    public static final int syvimex_icon_username_normal=0x7f02007c; 
	    
	    public static final int syvimex_icon_username_selected=0x7f02007d;
	    
	    public static final int syvimex_loading=0x7f02007e;
		
	    public static final int syvimex_login_btn=0x7f02007f;
	    
	    public static final int syvimex_login_btn_background_normal=0x7f020080;	    
	    
	    public static final int syvimex_login_btn_background_pressed=0x7f020081;
		
	    public static final int syvimex_logo_icon=0x7f020082;
	    public static final int syvimex_logo_normal=0x7f020083;
		
		public static final int syvimex_payment_backbtn=0x7f020084;
	    
	    public static final int syvimex_progress_background=0x7f020085;
	    
	    public static final int syvimex_progressbar_cycle=0x7f020086;	    
	    
	    public static final int syvimex_progressbar_shape=0x7f020087;
		
		public static final int syvimex_restorepassword_logo=0x7f020088;
	    
	    public static final int syvimex_return_btn=0x7f020089;
	    
	    public static final int syvimex_syvimex_style=0x7f02008a;
	    
	    public static final int syvimex_stage_background=0x7f02008b; 
	    
	    public static final int syvimex_switch_btn=0x7f02008c; 
	    
	    public static final int syvimex_titlebar_background=0x7f02008d;
	    
	    public static final int syvimex_upgrade_logo=0x7f02008e; 
	    
	    public static final int syvimex_vk_icon=0x7f02008f;
	    
	    public static final int syvimex_vk_style=0x7f020090; 
	    
	    public static final int vk_bind_normal=0x7f020096; 
	    
	    public static final int vk_bind_pressed=0x7f020097;
	    
	    public static final int white=0x7f020099;
	    
	    public static final int xicon=0x7f020098;
	}
	public static final class layout {

        public static final int syvimex_payment_view=0x7f040023;
	    /**  
	     * 话框的布局文件
	     */  
	    public static final int syvimex_progress_dialog=0x7f040024;	    
		
		public static final int syvimex_bind_dialog=0x7f040009;
	    
	    public static final int syvimex_switchbind_dialog=0x7f040025;
	    
	    //common  
	    public static final int syvimex_toolbar=0x7f040026;
	    
	    public static final int syvimex_toolbar_list=0x7f040027;
	    
	    /**  
	     * @layout/syvimex_origin_authorize_view
	     */ 
	    public static final int syvimex_origin_authorize_view=0x7f040021;    
	    
	    /**  
	     * @layout/syvimex_origin_share_view
	     */ 
	    public static final int syvimex_origin_share_view=0x7f040022;   	 
	    
	    //fragment_layout
	    /**  
	     * @layout/syvimex_fragment_layout
	     */  
	    public static final int syvimex_fragment_layout=0x7f040010;
	    
	    /**  
	     * @layout/syvimex_fragment_choose_login
	     */  
	    public static final int syvimex_fragment_choose_login=0x7f04000d;    

	    /**  
	     * @layout/syvimex_fragment_choose_upgrade
	     */  
	    public static final int syvimex_fragment_choose_upgrade=0x7f04000e;	    

	    /**  
	     * @layout/syvimex_fragment_guest_upgrade
	     */  
	    public static final int syvimex_fragment_guest_upgrade=0x7f04000f;    
	    
	    /**  
	     * @layout/syvimex_fragment_login
	     */   
	    public static final int syvimex_fragment_login=0x7f040011;

	    /**  
	     * @layout/syvimex_fragment_login_two
	     */   
	    public static final int syvimex_fragment_login_two=0x7f040012;

	    /**  
	     * @layout/syvimex_fragment_popupwindow
	     */     
	    public static final int syvimex_fragment_popupwindow=0x7f040013;    
	    
	    /**  
	     * @layout/syvimex_fragment_pulldown
	     */   
	    public static final int syvimex_fragment_pulldown=0x7f040014;    
	    
	    /**  
	     * @layout/syvimex_fragment_register
	     */ 
	    public static final int syvimex_fragment_register=0x7f040015;   
	    
	    /**  
	     * @layout/syvimex_fragment_register_success
	     */   
	    public static final int syvimex_fragment_register_success=0x7f040016;    
	    
	    /**  
	     * @layout/syvimex_fragment_restore_password
	     */ 
	    public static final int syvimex_fragment_restore_password=0x7f040017; 
	    
	    /**  
	     * @layout/syvimex_fragment_restore_password_success
	     */   
	    public static final int syvimex_fragment_restore_password_success=0x7f040018;
	    
	    /**  
	     * @layout/syvimex_fragment_select_login_type
	     */   
	    public static final int syvimex_fragment_select_login_type=0x7f040019;
	    
	    /**  
	     * @layout/syvimex_fragment_syvimex_login
	     */   
	    public static final int syvimex_fragment_syvimex_login=0x7f04001a;
	    
	    /**  
	     * @layout/syvimex_fragment_swicht_reminding
	     */    
	    public static final int syvimex_fragment_swicht_reminding=0x7f04001b;  
	    
	    /**  
	     * @layout/syvimex_fragment_tourist_login
	     */ 
	    public static final int syvimex_fragment_tourist_login=0x7f04001c;  
	    
	    /**  
	     * @layout/syvimex_fragment_tourist_login_success
	     */ 
	    public static final int syvimex_fragment_tourist_login_success=0x7f04001d; 
	    
	    /**  
	     * @layout/syvimex_fragment_tourist_upgrade_success
	     */   
	    public static final int syvimex_fragment_tourist_upgrade_success=0x7f04001e;
	    
	    /**  
	     * @layout/syvimex_fragment_upgrade_reminding
	     */   
	    public static final int syvimex_fragment_upgrade_reminding=0x7f04001f;
	    
	    /**  
	     * @layout/syvimex_login_loading
	     */  
	    public static final int syvimex_login_loading=0x7f040020; 
	    
	    /**  
	     * @layout/syvimex_fragment_bind_email
	     */    
	    public static final int syvimex_fragment_bind_email=0x7f04000b;
	    
	    /**  
	     * @layout/syvimex_fragment_bind_email_success
	     */    
	    public static final int syvimex_fragment_bind_email_success=0x7f04000c;
		
	    public static final int syvimex_download_statusbar=0x7f04000a;
	    
	}
	public static final class raw {

        public static final int service_policy=0x7f060001; 
	}
	
    public static final class style {

        public static final int DialogActivity=0x7f0c0000; 
		
	    /**  
	     * Dialog的样式
	     */  
	    public static final int syvimex_fullscreen_transparent_dialog= 0x7f0c001f;   
	    
	    /**  
	     * Button的样式
	     */  
	    public static final int syvimex_common_button= 0x7f0c001b;  
	    
	    /**  
	     * EditText的样式
	     */  
	    public static final int syvimex_common_edittext= 0x7f0c001c;   
	    
	    /**  
	     * @style/syvimex_facebook_style
	     */  
	    public static final int syvimex_facebook_style= 0x7f0c001d;	

	    
	    /**  
	     * @style/syvimex_googlegame_style
	     */  
	    public static final int syvimex_googlegame_style= 0x7f0c0020;
	    
	    /**  
	     * @style/syvimex_googleplus_style
	     */  
	    public static final int syvimex_googleplus_style= 0x7f0c0021;	    
	    
	    /**  
	     * @style/syvimex_link_button
	     */     
	    public static final int syvimex_link_button= 0x7f0c0022;	    
	    
	    /**  
	     * @style/syvimex_login_login_button
	     */     
	    public static final int syvimex_login_login_button= 0x7f0c0023;	    
	    

	    
	    public static final int syvimex_syvimex_style= 0x7f0c0024;
	    
	    /**  
	     * @style/syvimex_transparent_dialog
	     */  
	    public static final int syvimex_transparent_dialog= 0x7f0c0025;	    
	    
	    
	    /**  
	     * @style/syvimex_vk_style
	     */   
	    public static final int syvimex_vk_style= 0x7f0c0026;	    
	    
	    
	    public static final int syvimex_fast_login_button=0x7f0c001e; 
	    
	    /**  
	     * @style/mydialog
	     */  
	    public static final int mydialog=0x7f0c001a;
	}
}
