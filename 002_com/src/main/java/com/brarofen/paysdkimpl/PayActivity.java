/*
 * Drives a payment checkout screen, from login through balance lookup to a choice of payment path
 * and a final result screen. onCreate reads the current user and order from AppConf. It then
 * either shows the finished screen at once or logs in and posts MSG_DO_QUERY to payHandler. A
 * worker thread fetches the account balance and reports back through payHandler, which picks
 * between the balance-pay layout and the layout listing the other payment options. Payment results
 * arrive as payHandler messages or through onActivityResult, both leading to finishPayLayout.
 * finishHandler closes the screen and reports success or error to WandouPayImpl.callback, based on
 * the static finish_pay flag.
 */
package com.brarofen.paysdkimpl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.commonsware.cwac.parcel.ParcelHelper;
import com.brarofen.login.AccountHelper;
import com.brarofen.paydef.LoginCallBack;
import com.brarofen.paydef.MSG;
import com.brarofen.paydef.User;
import com.brarofen.paydef.WandouAccount;
import com.brarofen.paydef.WandouOrder;
import com.brarofen.util.AppConf;
import com.brarofen.util.Rsa;
import com.brarofen.util.SLog;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Runs as one Activity, but keeps its payment flags and timing values in static fields, so they
 * carry over from one instance to the next until finishHandler resets them.
 */
public class PayActivity extends Activity {
    private final String TAG = "PayActivity";
    private Activity activity = this;
    /**
     * Balance in yuan, derived from userBalance divided by 100; set only by MSG_QUERY_SUCCESS, and
     * both pay layouts read it.
     */
    private BigDecimal accountMoney;
    /**
     * Raw balance as returned by the server, in the same hundredth units as cur_order.money, so
     * the two compare directly.
     */
    private Long userBalance = 0l;

    /**
     * Suffixes appended to the order number to build per-order AppConf keys; for order "A1" the
     * keys are "A1status" and "A1balance".
     */
    private static final String cache_status = "status";
    private static final String cache_balance = "balance";
    private AppConf conf = new AppConf("wdjLogin", Context.MODE_PRIVATE);
    private ParcelHelper Res;
    private WandouAccount account = new AccountHelper();
    private User cur_user;
    private String cur_user_string;
    private WandouOrder cur_order;
    /**
     * Layout id of the pay layout shown last, written by normalPayLayout and accountPayLayout.
     */
    private static int layout = 0;
    /**
     * finish_pay marks a completed payment, and finishHandler reads it to choose between onSuccess
     * and onError. start_pay and cancel_pay are set here but not read in this class.
     */
    private static volatile boolean finish_pay = false;
    private static volatile boolean start_pay = false;
    private static volatile boolean cancel_pay = false;
    /**
     * Start times for the cost-time values sent with LogEvent. The first is set in onCreate; the
     * second is set when a card payment page is launched.
     */
    public static long log_start_time = 0;
    public static long log_wap_start_time = 0;
    /**
     * Plugin state sent with Alipay events; payHandler fills in "installed" when nothing has set
     * it yet.
     */
    public static String alipay_plugin = null;

    private String username;
    private String wdj_auth;
    ProgressDialog progressDialog;
    private Handler payHandler;
    private Alipay alipay;

    /**
     * Ends the checkout, and is reached from the back key, the cancel dialog, the back-to-game
     * button and an already-processed order. It reads finish_pay and then clears both start flags,
     * so the next checkout begins clean. If the flag was set it reports onSuccess; otherwise it
     * logs a cancel event and reports onError.
     */
    private final Handler finishHandler = new Handler() {
        public void handleMessage(Message msg) {
            activity.finish();
            SLog.i("finish", cur_order.order_no + ":" + cur_order.status(4L));
            boolean ok = finish_pay;
            finish_pay = false;
            start_pay = false;
            // Does nothing more than finish the activity when no callback is registered.
            if (WandouPayImpl.callback != null)
                if (ok)
                    WandouPayImpl.callback.onSuccess(cur_user, cur_order);
                else {
                    // Cost time is measured from onCreate; for example, 45000 means the user left
                    // 45 seconds after the screen opened.
                    HashMap<String, String> infos = new HashMap<String, String>();
                    infos.put("costtime", "" + (System.currentTimeMillis() - log_start_time));
                    infos.put("oid", "" + cur_order.order_no);
                    LogEvent.upload(activity, "paysdk.order.cancel", infos);
                    WandouPayImpl.callback.onError(cur_user, cur_order);
                }
        }
    };

    private Toast toast = null;
    /**
     * what codes handled by payHandler. Worker threads and the Alipay helper, which receives
     * payHandler in onCreate, post them.
     */
    public static final int MSG_QUERY_SUCCESS = 1;
    public static final int MSG_QUERY_FAILED = 2;
    public static final int MSG_ACCOUNT_PAY_SUCCESS = 3;
    public static final int MSG_ACCOUNT_PAY_FAILED = 4;
    public static final int MSG_ALIPAY_PAY_SUCCESS = 5;
    public static final int MSG_ALIPAY_PAY_FAILED = 6;
    public static final int MSG_DO_QUERY = 7;
    public static final int MSG_ORDER_FINISH_SUCCESS = 8;
    public static final int MSG_ORDER_FINISH_FAIL = 9;
    /**
     * Request codes that onActivityResult matches, to tell which external payment screen returned.
     */
    public static final int REQUEST_SHENZHOU_PAY = 100;
    public static final int REQUEST_ALIPAYWAP_BANK_PAY = 200;
    public static final int REQUEST_ALIPAYWAP_CREDIT_PAY = 300;

    /**
     * Builds the balance hint shown on the option layout; it is used only when the balance is
     * above zero.
     */
    private String balanceNote(String balance) {
        return "您的示例账户还有余额：" + balance + " 示例币( 1 示例币= 1元), 可用于购买不高于该金额的物品.";
    }

    /**
     * Needs cur_order and cur_user from AppConf before anything else, because the logging, the
     * handler and every layout use them.
     */
    public void onCreate(Bundle savedInstanceState) {
        SLog.i(TAG, "start onCreate~~~");
        log_start_time = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Res = new ParcelHelper("wdj", this);
        cur_user = conf.getUser(activity);
        cur_order = conf.getOrder(activity);
        // The handler has to exist before alipay.set gets it, otherwise Alipay would hold null.
        setPayHandler();
        if (alipay == null)
            alipay = new Alipay();
        alipay.set(activity, payHandler);

        // Prepending "" turns a missing value into the text "null", so contains() can run without
        // a null check.
        String str = "" + conf.get(activity, cur_order.order_no + cache_status);
        SLog.w(TAG, str);
        // Either the static flag from an earlier instance or a stored "done" status for this order
        // sends the user straight to the result screen, using the stored note.
        if (finish_pay || str.contains("done")) {
            String note = conf.get(activity, "note");
            finishPayLayout(note, null);

        } else {
            // The stored login name and auth value are used later by the balance query and by
            // balance payment.
            username = conf.get(activity, "username");
            wdj_auth = conf.get(activity, "wdj_auth");

            // The balance-pay layout is shown at first, so orderInfo and setNotice find their
            // views while the login runs.
            setContentView(Res.getLayoutId("accountpay_layout"));
            yuetv = (TextView) activity.findViewById(Res.getItemId("yue"));
            orderInfo();
            progressDialog = new ProgressDialog(activity);
            try {
                HashMap<String, String> infos = new HashMap<String, String>();
                infos.put("oid", "" + cur_order.order_no);
                infos.put("uid", "" + cur_user.getUid());
                LogEvent.upload(this, "paysdk.checkout", infos);
            } catch (Exception e) {
                SLog.e(TAG, "LogEvet", e);
            }
            // Starts login; the rest of the flow continues in payHandler once MSG_DO_QUERY
            // arrives.
            payLayout();

        }
    }

    private void payLayout() {
        // Only logs when another activity name is stored under "activity"; the login goes ahead
        // either way.
        if (!TAG.equals(conf.get(activity, "activity")) && conf.get(activity, "activity") != null)
            SLog.i(TAG, "no payLayout");
        // On success the returned user replaces the one read from AppConf, and a balance query is
        // queued on payHandler.
        account.doLogin(activity, new LoginCallBack() {
            @Override
            public void onSuccess(User user, int status) {
                cur_user = user;
                payHandler.sendEmptyMessage(MSG_DO_QUERY);
            }

            @Override
            public void onError(int returnCode, String msg) {
                // Login errors show on the current layout's notice view, with the message passed
                // through MSG.trans.
                setNotice("登陆失败:" + MSG.trans(msg));
            }
        });

    }

    /**
     * Fills the order summary views of whatever layout is set. Every layout shown here must
     * therefore contain help_textview and the four pay_ fields, or findViewById returns null.
     */
    private void orderInfo() {
        View helpview = findViewById(Res.getItemId("help_textview"));
        helpview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, HelpActivity.class);
                activity.startActivity(intent);
            }
        });

        TextView v = (TextView) findViewById(Res.getItemId("pay_account"));
        v.setText("账户：" + cur_user.getNick());
        TextView v1 = (TextView) findViewById(Res.getItemId("pay_game"));
        v1.setText("游戏：" + cur_order.subject);
        TextView v2 = (TextView) findViewById(Res.getItemId("pay_good"));
        v2.setText("商品：" + cur_order.desc);
        TextView v3 = (TextView) findViewById(Res.getItemId("pay_money"));
        // The order amount is in hundredths of a yuan; for example, 1250 divided by 100.00 gives
        // 12.5, printed as "12.5".
        BigDecimal d = BigDecimal.valueOf(cur_order.money);
        d = d.divide(new BigDecimal("100.00"));
        v3.setText(Html.fromHtml("支付金额：<font color=\"red\">" + d.toPlainString() + "</font> 元"));
    }

    /**
     * Asks whether to give up the payment. Confirming marks the order with status bit 16, sets the
     * message to USER_CANCEL_PAY and ends through finishHandler. Declining restarts login and the
     * balance query.
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("支付尚未完成，确定放弃?").setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // finish_pay is cleared next, so finishHandler takes the onError path.
                cur_order.addStatus(16L);
                cur_order.message = "USER_CANCEL_PAY";
                finish_pay = false;
                cancel_pay = true;
                finishHandler.sendEmptyMessage(0);
            }
        });

        // Declining runs payLayout again, which logs in and reloads the balance and the layout.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                payLayout();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Handles only the first back press event; repeats are ignored. The dialog appears only when
     * no payment has finished and the order lacks status bit 4.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // Drops the cached balance for this order, so a later query fetches it from the server
            // again.
            conf.put(activity, cur_order.order_no + cache_balance, null);
            if (!finish_pay && !cur_order.status(4L))
                dialog();
            else {
                finishHandler.sendEmptyMessage(0);
            }
        }
        return false;
    }

    /**
     * Each request code has its own branch. Only RESULT_OK counts as a payment; for the two card
     * types any other result is logged as a cancel.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        HashMap<String, String> infos = new HashMap<String, String>();
        // Card cost time is measured from the moment the card page was launched.
        infos.put("costtime", "" + (System.currentTimeMillis() - log_wap_start_time));
        infos.put("oid", "" + cur_order.order_no);
        String appkey = conf.get(activity, "appkey");
        String seckey = conf.get(activity, "secretkey");
        // A card result that is not OK is ignored. The note comes from the result Intent, and
        // "TIMEOUT" in it selects the pending version of the result screen.
        if (requestCode == REQUEST_SHENZHOU_PAY)
            switch (resultCode) {
                case Activity.RESULT_OK:
                    finish_pay = true;
                    String note = data.getStringExtra("note");
                    conf.put(activity, "note", note);
                    if (note.contains("TIMEOUT")) {
                        finishPayLayout(note, "cardpay_pending");
                    } else {
                        finishPayLayout(note, "cardpay");
                    }
            }
        // A debit card success clears the stored note and shows the result screen. It then asks
        // WandouPayImpl.finishOrder to confirm the order, and that result comes back to
        // payHandler.
        if (requestCode == REQUEST_ALIPAYWAP_BANK_PAY) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    finish_pay = true;
                    String note = null;
                    conf.put(activity, "note", note);
                    finishPayLayout(note, "debitcard");

                    WandouPayImpl.finishOrder(payHandler, cur_order.order_no,
                            WandouPayImpl.chargeType.DEBITCARD, appkey, seckey);
                    LogEvent.upload(activity, "paysdk.order.alipay_debit_success", infos);
                    break;
                // Any other result code, including the back key on the card page, counts as a
                // cancel.
                default:
                    infos.put("reason", "cancel");
                    LogEvent.upload(activity, "paysdk.order.alipay_debit_fail", infos);
                    break;
            }
        }
        // Follows the same steps as the debit branch, but with the CREDITCARD charge type and
        // credit event names.
        if (requestCode == REQUEST_ALIPAYWAP_CREDIT_PAY) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    finish_pay = true;
                    String note = null;
                    conf.put(activity, "note", note);
                    finishPayLayout(note, "creditcard");
                    WandouPayImpl.finishOrder(payHandler, cur_order.order_no,
                            WandouPayImpl.chargeType.CREDITCARD, appkey, seckey);
                    LogEvent.upload(activity, "paysdk.order.alipay_credit_success", infos);
                    break;
                default:
                    infos.put("reason", "cancel");
                    LogEvent.upload(activity, "paysdk.order.alipay_credit_fail", infos);
                    break;
            }
        }

    }

    /**
     * Logs a success event first; a logging failure is caught so the result screen still appears.
     * It then replaces the layout with finishpay_layout and redraws the order summary. The TIMEOUT
     * case shows pending text and fixed support details; any other note is rendered as HTML.
     */
    private void finishPayLayout(String note, String order_type) {
        try {
            HashMap<String, String> infos = new HashMap<String, String>();
            // The cost time always uses the card-page start time, whichever path led here.
            infos.put("costtime", "" + (System.currentTimeMillis() - log_wap_start_time));
            infos.put("oid", "" + cur_order.order_no);
            infos.put("order_type", order_type);
            LogEvent.upload(activity, "paysdk.order.success", infos);
        } catch (Exception e) {
            SLog.e("finishPayLayout", e);
        }
        SLog.i(TAG, "setView:finishpay_layout");
        setContentView(Res.getLayoutId("finishpay_layout"));
        orderInfo();
        TextView tv = (TextView) findViewById(Res.getItemId("pay_money"));
        BigDecimal d = BigDecimal.valueOf(cur_order.money);
        d = d.divide(new BigDecimal("100.00"));
        // A note containing TIMEOUT arrives only through the card path with order_type
        // cardpay_pending.
        if (note != null && note.contains("TIMEOUT"))// cardpay_pending
        {
            tv.setText(Html.fromHtml("充值尚未到账，金额：<font color=\"red\">" + d.toPlainString()
                    + "</font> 元"));
            TextView tv1 = (TextView) findViewById(Res.getItemId("note"));
            if (note != null)
                tv1.setText(Html
                        .fromHtml("<br>运营商服务器响应太慢，请耐心等待；充值成功后，卡内余额会充入你的示例账户。<br><br>24 小时尚未到账，请直接联系客服：<br>电话：400 123 4567 <br>邮件：payment@payservice.example <br><br>注：通过右上角的反馈也可以找到客服的联系方式"));
        } else {
            tv.setText(Html.fromHtml("支付成功！金额：<font color=\"red\">" + d.toPlainString()
                    + "</font> 元"));
            TextView tv1 = (TextView) findViewById(Res.getItemId("note"));
            // A null note, as on the balance, Alipay and card paths, leaves the note view as the
            // layout defines it.
            if (note != null)
                tv1.setText(Html.fromHtml(note));
        }
        // Both buttons need to be rebound, because setContentView replaced the views that earlier
        // listeners were attached to.
        View v = findViewById(Res.getItemId("back_to_game"));
        v.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finishHandler.sendEmptyMessage(0);
            }
        });
        View helpview = findViewById(Res.getItemId("help_textview"));
        helpview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, HelpActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Shown when the balance is below the order amount, and offers Alipay, prepaid card, debit
     * card and credit card payment.
     */
    private void normalPayLayout() {
        // Clears any note kept from an earlier payment, so a later start does not show it.
        conf.put(activity, "note", (String) null);
        SLog.i(TAG, "setView:normalpay_layout");
        setContentView(Res.getLayoutId("normalpay_layout"));
        orderInfo();
        layout = Res.getLayoutId("normalpay_layout");
        yuetv = (TextView) activity.findViewById(Res.getItemId("yue"));
        // The hint is skipped for a zero balance, so a balance of 0 leaves the layout's own text.
        if (accountMoney.compareTo(new BigDecimal("0")) > 0) {
            yuetv.setText(balanceNote(accountMoney.toPlainString()));
        }

        // The Alipay helper builds its own click listener, and reports its results to payHandler.
        View v = findViewById(Res.getItemId("alipay_button"));
        v.setOnClickListener(alipay.alipayButton());
        v = findViewById(Res.getItemId("cardpay_button"));
        v.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, ShenzhouActivity.class);
                activity.startActivityForResult(intent, REQUEST_SHENZHOU_PAY);
            }
        });
        v = findViewById(Res.getItemId("bankcard_button"));
        v.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                // The cardType extra tells AlipayWapActivity which card flow to run; its result
                // returns under REQUEST_ALIPAYWAP_BANK_PAY.
                intent.putExtra("cardType", "DEBIT_EXPRESS");
                intent.setClass(activity, AlipayWapActivity.class);
                activity.startActivityForResult(intent, REQUEST_ALIPAYWAP_BANK_PAY);
                // The start time is set after the launch; onActivityResult and finishPayLayout
                // measure card cost time from it.
                log_wap_start_time = System.currentTimeMillis();
            }
        });
        v = findViewById(Res.getItemId("creditcard_button"));
        v.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                // Works like the debit button, but uses the credit card type and request code.
                intent.putExtra("cardType", "OPTIMIZED_MOTO");
                intent.setClass(activity, AlipayWapActivity.class);
                activity.startActivityForResult(intent, REQUEST_ALIPAYWAP_CREDIT_PAY);
                log_wap_start_time = System.currentTimeMillis();
            }
        });
    }

    /**
     * Shown when the balance covers the order, including an exact match, such as a balance of 1000
     * for an order of 1000.
     */
    private void accountPayLayout() {
        conf.put(activity, "note", (String) null);
        setContentView(Res.getLayoutId("accountpay_layout"));
        SLog.i(TAG, "cur_user_string:" + cur_user_string);
        SLog.i(TAG, "yue" + accountMoney.toPlainString() + cur_user);
        orderInfo();

        yuetv = (TextView) activity.findViewById(Res.getItemId("yue"));
        // Shows the balance in yuan, for example "余额：10 元" for 1000 hundredths.
        yuetv.setText("余额：" + accountMoney.toPlainString() + " 元");
        layout = Res.getLayoutId("accountpay_layout");

        // Applies the checkbox state once right away, then keeps the password field in step
        // through the listener.
        CheckBox cb = (CheckBox) findViewById(Res.getItemId("show_password"));
        if (cb.isChecked()) {
            EditText tv = ((EditText) findViewById(Res.getItemId("pay_password")));
            tv.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }

        // 设置复选框的状态监听
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EditText tv = ((EditText) findViewById(Res.getItemId("pay_password")));
                // 选中，显示密码
                if (isChecked) {
                    tv.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // 不选中，隐藏密码
                    tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

            }
        });
        // Submits the typed password together with the stored username and wdj_auth. The result
        // reaches payHandler as MSG_ACCOUNT_PAY_SUCCESS or MSG_ACCOUNT_PAY_FAILED.
        View v = findViewById(Res.getItemId("sumit_button_pay"));
        v.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TextView tv = (TextView) findViewById(Res.getItemId("pay_password"));
                String password = tv.getText().toString();
                // An empty field stops the submit and shows a prompt, with no network call.
                if (password == null || password.length() < 1) {
                    setNotice("请输入账户登陆密码");
                } else {
                    doPay(username, password, wdj_auth);
                }
            }
        });

        EditText text = (EditText) findViewById(Res.getItemId("pay_password"));

    }

    /**
     * Writes to the accountpay_notice view of the layout that is currently set.
     */
    private void setNotice(String msg) {
        TextView tv = (TextView) findViewById(Res.getItemId("accountpay_notice"));
        SLog.i("setNotice", msg);
        tv.setText(msg);
    }

    /**
     * Builds the handler only once, so Alipay and the worker threads keep the same target for the
     * life of the instance.
     */
    private void setPayHandler() {
        if (payHandler == null) {
            payHandler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    SLog.i("payHandler", msg.what + ":" + msg.obj);

                    // The first switch only logs analytics for pay results; the second switch
                    // changes the screen and the order state.
                    HashMap<String, String> infos = new HashMap<String, String>();
                    infos.put("costtime", "" + (System.currentTimeMillis() - log_start_time));
                    infos.put("oid", "" + cur_order.order_no);
                    switch (msg.what) {
                        case MSG_ACCOUNT_PAY_SUCCESS:
                            LogEvent.upload(activity, "paysdk.order.balance_success", infos);
                            break;
                        case MSG_ACCOUNT_PAY_FAILED:
                            infos.put("reason", MSG.trim(msg.obj.toString()));
                            LogEvent.upload(activity, "paysdk.order.balance_fail", infos);
                            break;
                        // Alipay events carry the plugin state, which defaults to "installed".
                        case MSG_ALIPAY_PAY_SUCCESS:
                            if (alipay_plugin == null)
                                alipay_plugin = "installed";
                            infos.put("alipay_plugin", alipay_plugin);
                            LogEvent.upload(activity, "paysdk.order.alipay_success", infos);
                            break;
                        case MSG_ALIPAY_PAY_FAILED:
                            if (alipay_plugin == null)
                                alipay_plugin = "installed";
                            infos.put("alipay_plugin", alipay_plugin);
                            infos.put("reason", msg.obj.toString());
                            LogEvent.upload(activity, "paysdk.order.alipay_fail", infos);
                            break;
                    }
                    // Codes with no case of their own, such as MSG_ALIPAY_PAY_FAILED and
                    // MSG_ORDER_FINISH_SUCCESS, fall to default, which only closes the progress
                    // dialog.
                    switch (msg.what) {

                        case MSG_QUERY_SUCCESS:
                            SLog.i(TAG, "MSG_QUERY_SUCCESS");
                            // A balance that arrives after a payment has finished is ignored, so
                            // the result screen stays in place.
                            if (finish_pay) {
                                SLog.w(TAG, "finish_pay");
                                break;
                            }
                            try {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                                SLog.i(TAG, "MSG_QUERY_SUCCESS progressDialog.dismiss() " + e);
                            }
                            // Caches the raw balance string for this order. A repeated query, for
                            // example after declining the cancel dialog, reuses it.
                            conf.put(activity, cur_order.order_no + cache_balance, (String) msg.obj);
                            // The message holds the balance as a decimal string, for example
                            // "1000", which becomes 10 yuan in accountMoney.
                            Long d = Long.valueOf((String) msg.obj);
                            userBalance = d.longValue();
                            BigDecimal b = BigDecimal.valueOf(userBalance);
                            b = b.divide(new BigDecimal("100.00"));
                            accountMoney = b;
                            SLog.i("payHandler", "d:" + d + ",user:" + String.valueOf(userBalance) + ",moeny:"
                                    + cur_order.money);
                            // Compares in hundredths: a balance of 999 against an order of 1000
                            // picks the option layout, and 1000 picks balance pay.
                            if (userBalance < cur_order.money) {
                                SLog.i(TAG, "normalPayLayout");
                                normalPayLayout();
                            } else {
                                SLog.i(TAG, "accountPayLayout");
                                accountPayLayout();
                            }
                            break;
                        // Shows the retry layout with a failure note. Retry hides the note and
                        // button and posts MSG_DO_QUERY again, and back-to-game opens the cancel
                        // dialog.
                        case MSG_QUERY_FAILED:
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            SLog.i("payHandler", msg.what + ":" + msg.obj);

                            setContentView(Res.getLayoutId("retry_layout"));
                            orderInfo();
                            TextView tv = (TextView) findViewById(Res.getItemId("note"));
                            tv.setVisibility(View.VISIBLE);
                            tv.setText("查询失败");
                            findViewById(Res.getItemId("retry")).setVisibility(
                                    View.VISIBLE);

                            findViewById(Res.getItemId("retry")).setOnClickListener(
                                    new View.OnClickListener() {
                                        public void onClick(View v) {
                                            TextView tv = (TextView) findViewById(Res
                                                    .getItemId("note"));
                                            tv.setVisibility(View.INVISIBLE);
                                            v.setVisibility(View.INVISIBLE);
                                            payHandler.sendEmptyMessage(MSG_DO_QUERY);

                                        }
                                    });
                            findViewById(Res.getItemId("back_to_game")).setOnClickListener(
                                    new View.OnClickListener() {
                                        public void onClick(View v) {
                                            dialog();
                                        }
                                    });
                            break;
                        // Returns without dismissing the progress dialog or changing the screen.
                        case MSG_ORDER_FINISH_FAIL:
                            return;
                        // Marks the order with status bit 4 and sets finish_pay, so the back key
                        // and finishHandler treat it as paid.
                        case MSG_ACCOUNT_PAY_SUCCESS:
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            finish_pay = true;
                            cur_order.addStatus(4L);
                            finishPayLayout(null, "balance");
                            return;
                        // Shows the translated server error on the balance-pay layout. An
                        // ILLEGAL_ORDER_PROCESSED error also marks status bit 4 and closes the
                        // screen; because finish_pay is still false, the callback gets onError.
                        case MSG_ACCOUNT_PAY_FAILED:
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            TextView tv1 = (TextView) findViewById(Res
                                    .getItemId("accountpay_notice"));
                            tv1.setText(MSG.trans("" + msg.obj));
                            if (msg.obj.toString().contains("ILLEGAL_ORDER_PROCESSED")) {
                                cur_order.addStatus(4L);
                                cur_order.message = "ILLEGAL_ORDER_PROCESSED";

                                finishHandler.sendEmptyMessage(0);
                            }
                            return;
                        // Unlike balance pay, this also stores "done" under the order's status
                        // key, so a new instance of this activity opens straight on the result
                        // screen.
                        case MSG_ALIPAY_PAY_SUCCESS:
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            finish_pay = true;
                            conf.put(activity, cur_order.order_no + cache_status, "done");
                            cur_order.addStatus(4L);
                            finishPayLayout(null, "alipay");
                            return;
                        // Reloads the credentials from AppConf before querying, so values stored
                        // after onCreate, such as during login, are used.
                        case MSG_DO_QUERY:
                            SLog.i("MSG_DO_QUERY", "" + username);
                            username = conf.get(activity, "username");
                            wdj_auth = conf.get(activity, "wdj_auth");
                            doQuery(username, wdj_auth);
                            break;
                        default:
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            SLog.i("handler", "default " + msg.what + ":" + msg.obj);

                    }

                }
            };
        }
    }

    /**
     * Shows a dialog the user cannot dismiss. progressDialog is created only in onCreate's
     * unfinished branch, so this depends on that branch having run.
     */
    private void progress(String msg) {

        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Shows progress and then reads the balance on a new thread, either from the per-order cache
     * or from the server. It reports MSG_QUERY_SUCCESS with the balance string or MSG_QUERY_FAILED
     * with the exception text.
     */
    private void doQuery(final String username, final String wdj_auth) {
        // Both values are read on the calling thread, before the worker starts.
        final String cache = conf.get(activity, cur_order.order_no + cache_balance);
        final String seckey = conf.get(activity, "secretkey");
        progress("正在连接服务器，请稍后");
        // The Message is obtained when the Runnable is built, on this thread, so payHandler has to
        // be non-null by then.
        setPayHandler();
        new Thread(new Runnable() {
            Message msg = payHandler.obtainMessage();

            @Override
            public void run() {
                try {
                    // A null or empty cache value forces a server query; any other value is sent
                    // as is.
                    if (cache == null || cache.length() == 0) {
                        msg.obj = accountBalance(username, wdj_auth, seckey).toString();
                    } else {
                        msg.obj = cache;
                        SLog.w(TAG, "hitCache:" + cache);
                    }
                    msg.what = MSG_QUERY_SUCCESS;

                } catch (Exception e) {
                    SLog.e("doQuery", "MSG_QUERY_FAILED", e);
                    // Any exception, including a failed number parse in accountBalance, becomes a
                    // query failure, and the retry layout shows it.
                    msg.obj = e.toString();
                    msg.what = MSG_QUERY_FAILED;
                }

                SLog.i(TAG, "sendMSG:" + msg.what);
                msg.sendToTarget();
            }
        }).start();

    }

    /**
     * Posts the user's name and auth cookie with the app key through WandouPayImpl.post, signed
     * with seckey. It then parses the "result" field of the reply as a Long; a missing or
     * non-numeric field throws to the caller.
     */
    private Long accountBalance(String username, String wdj_auth, String seckey) throws Exception {
        String url = "https://pay.payservice.example/pay/order/balanceQuery";
        JSONObject content = new JSONObject();
        JSONObject user = new JSONObject();
        user.put("username", "" + username);
        user.put("cookie", "wdj_auth=" + wdj_auth);
        // payAccountInfo is sent as a JSON string nested inside the outer object, not as a nested
        // object.
        content.put("payAccountInfo", user.toString());

        content.put("appkey_id", conf.get(activity, "appkey"));
        String res = WandouPayImpl.post(url, content.toString(), seckey);
        // The result is read as a string and then parsed, so a reply like {"result":"1000"} gives
        // 1000.
        Long d = Long.valueOf(new JSONObject(res).getString("result"));
        return d;
    }

    /**
     * Starts balance payment on a worker thread. The outcome arrives later through payHandler, so
     * the return value is always null.
     */
    private String doPay(final String username, final String password, final String wdj_auth) {
        final String seckey = conf.get(activity, "secretkey");
        progress("正在支付，请稍后");
        new Thread(new Runnable() {
            Message msg = payHandler.obtainMessage();

            @Override
            public void run() {
                try {
                    msg.obj = accountPay(username, password, wdj_auth, seckey);
                    msg.what = MSG_ACCOUNT_PAY_SUCCESS;
                } catch (Exception e) {
                    SLog.e("doPay", "MSG_ACCOUNT_PAY_FAILED", e);
                    msg.obj = e.toString();
                    msg.what = MSG_ACCOUNT_PAY_FAILED;
                }
                msg.sendToTarget();
            }
        }).start();
        // Callers get nothing back here; the result is in the message.
        return null;
    }

    /**
     * Sends the order fields and the user's credentials to the balance payment endpoint. It
     * returns the raw reply, and a failed request throws to doPay.
     */
    private String accountPay(String username, String password, String wdj_auth, String seckey)
            throws Exception {
        String url = "https://pay.payservice.example/pay/order/balancePay";

        JSONObject content = new JSONObject();
        JSONObject user = new JSONObject();
        user.put("username", "" + username);
        user.put("cookie", "wdj_auth=" + wdj_auth);
        // The password is RSA-encrypted with the embedded public key before it goes into the
        // payload.
        user.put("password", Rsa.encrypt(password,
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCd95FnJFhPinpNiE/h4VA6bU1rzRa5+a25BxsnFX8TzquWxqDCoe4xG6QKXMXuKvV57tTRpzRo2jeto40eHKClzEgjx9lTYVb2RFHHFWio/YGTfnqIPTVpi7d7uHY+0FZ0lYL5LlW4E2+CQMxFOPRwfqGzMjs1SDlH7lVrLEVy6QIDAQAB"));
        content.put("payAccountInfo", user.toString());

        content.put("appkey_id", conf.get(activity, "appkey"));
        content.put("notifyUrl", cur_order.notify_url);
        content.put("orderId", cur_order.order_no);
        content.put("money", cur_order.money.longValue());
        content.put("orderDesc", cur_order.desc);
        // With org.json, putting a null value removes the key, so buyer_id is left out of the
        // payload.
        content.put("buyer_id", null);
        content.put("orderName", cur_order.subject);
        content.put("buyerEmail", "" + username);
        return WandouPayImpl.post(url, content.toString(), seckey);
    }

    /**
     * A null argument cancels the last toast shown; any other text replaces the stored toast with
     * a new one.
     */
    private void setToast(String str) {
        if (str == null) {
            if (toast != null)
                toast.cancel();
        } else {
            toast = Toast.makeText(activity.getApplicationContext(), str, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Balance view of the current layout, looked up again each time the layout changes.
     */
    TextView yuetv;

    @Override
    public void onDestroy() {
        // Stores the order as JSON under "cur_order", so its updated status bits outlive this
        // instance.
        payHandler = null;
        SLog.i(TAG, "start onDestroy~~~" + cur_order.toJSONString().length());
        conf.put(activity, "cur_order", cur_order.toJSONString());
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
