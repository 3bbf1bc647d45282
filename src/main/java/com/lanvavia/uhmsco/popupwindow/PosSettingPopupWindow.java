package com.lanvavia.uhmsco.popupwindow;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lanvavia.uhmsco.R;
import com.lanvavia.uhmsco.utils.EcrSocketManager;
import com.lanvavia.uhmsco.utils.UserUtils;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * NETS terminal settings: shows and saves the terminal IP and port, and sends test commands to
 * the address currently typed in, logging each request and reply in tv_response_log.
 */
public class PosSettingPopupWindow extends CenterPopupView {

    // Test sales are for the smallest positive amount, one cent.
    private static final int TEST_AMOUNT_CENTS = 1;

    private final EcrSocketManager ecrSocketManager = new EcrSocketManager();
    private EditText etPosIp;
    private EditText etPosPort;
    private EditText etEcrDataInput;
    private TextView tvResponseLog;
    /**
     * Reference of the last test sale sent; the void button voids it.
     */
    private String lastRef = "";

    public PosSettingPopupWindow(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_pos_settings;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        etPosIp = findViewById(R.id.et_pos_ip);
        etPosPort = findViewById(R.id.et_pos_port);
        etEcrDataInput = findViewById(R.id.et_ecr_data_input);
        tvResponseLog = findViewById(R.id.tv_response_log);

        etPosIp.setText(UserUtils.getInstance().getEcrIp());
        etPosPort.setText(String.valueOf(UserUtils.getInstance().getEcrPort()));

        findViewById(R.id.btn_pos_save).setOnClickListener(v -> {
            String ip = etPosIp.getText().toString().trim();
            int port = readPort();
            UserUtils.getInstance().setEcrIp(getContext(), ip);
            UserUtils.getInstance().setEcrPort(getContext(), port);
            appendLog(getContext().getString(R.string.save) + " " + ip + ":" + UserUtils.getInstance().getEcrPort());
        });
        findViewById(R.id.btn_q_logon).setOnClickListener(v -> send(EcrSocketManager.logonCommand()));
        findViewById(R.id.btn_q_purchase).setOnClickListener(v ->
                send(EcrSocketManager.netsPurchaseCommand(TEST_AMOUNT_CENTS, newRef(), false)));
        findViewById(R.id.btn_q_qr).setOnClickListener(v ->
                send(EcrSocketManager.netsPurchaseCommand(TEST_AMOUNT_CENTS, newRef(), true)));
        findViewById(R.id.btn_q_sale).setOnClickListener(v ->
                send(EcrSocketManager.creditCardSaleCommand(TEST_AMOUNT_CENTS, newRef())));
        findViewById(R.id.btn_q_settle).setOnClickListener(v -> send(EcrSocketManager.settlementCommand()));
        findViewById(R.id.btn_q_status).setOnClickListener(v -> send(EcrSocketManager.statusCommand()));
        findViewById(R.id.btn_q_void).setOnClickListener(v -> send(EcrSocketManager.voidCommand(lastRef)));
        findViewById(R.id.btn_send_command).setOnClickListener(v ->
                send(EcrSocketManager.rawCommand(etEcrDataInput.getText().toString())));
    }

    private String newRef() {
        lastRef = "SCO" + System.currentTimeMillis();
        return lastRef;
    }

    /**
     * A blank or unreadable port is taken as 0, which UserUtils reads back as its default port.
     */
    private int readPort() {
        try {
            return Integer.parseInt(etPosPort.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Sends to the IP and port in the fields, saved or not. The socket work runs on a worker
     * thread and the reply is posted back to this view.
     */
    private void send(byte[] command) {
        String ip = etPosIp.getText().toString().trim();
        if (TextUtils.isEmpty(ip)) {
            appendLog(getContext().getString(R.string.nets_not_configured));
            return;
        }
        int port = readPort();
        appendLog("> " + new String(command, StandardCharsets.UTF_8).trim());
        new Thread(() -> {
            Map<String, String> result = ecrSocketManager.executeCommand(ip, port, command);
            post(() -> appendLog("< " + result));
        }).start();
    }

    private void appendLog(String line) {
        tvResponseLog.append(line + "\n");
    }
}
