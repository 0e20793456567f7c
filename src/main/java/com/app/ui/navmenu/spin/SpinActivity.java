/*
 * Runs a prize-wheel screen. It builds eight wheel segments and sizes the wheel, then on play
 * picks a random target segment and spins to it. When the wheel stops, the won amount is credited
 * locally, sent to the server and shown in a result dialog. Spin state comes from a check request
 * whose result is stored in user prefs; spinDataUpdate and onResume both run updateData, which
 * refreshes the coin and life text and hands off to startCounter, which shows either the play
 * button or a countdown. The inner SoundHandler drives music through a shared media player handler
 * keyed by name, while a SoundPool plays one tick per segment the wheel passes.
 */
package com.app.ui.navmenu.spin;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.SpinDataModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.SaveSpinRequestModel;
import com.app.model.webrequestmodel.UserIdRequestModel;
import com.app.model.webresponsemodel.SpinResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.navmenu.spin.library.LuckyWheelView;
import com.app.ui.navmenu.spin.library.model.LuckyItem;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;
import com.utilities.MediaplayerHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SpinActivity extends AppBaseActivity {
    ImageView iv_back, iv_life, iv_coin, iv_sound, iv_play;
    TextView tv_life, tv_coin, tv_wait_time;
    LinearLayout ll_life_lay, ll_coins;
    RelativeLayout ll_top_lay;
    CountDownTimer countDownTimer;
    /**
     * Shared with each SpinResultDialog, so the dialog works on the same music handler as the
     * screen.
     */
    SoundHandler backgroundSoundPlayer = new SoundHandler();
    private SoundPool soundPool;
    private AudioManager audioManager;
    /**
     * Sample id returned by soundPool.load; the rotate callback passes it to playSFX.
     */
    int rotateSoundPoolId;
    /**
     * True from onResume until onPause, onStop or onDestroy; the rotate tick only plays while it
     * is true.
     */
    boolean isScreenVisible = true;
    LuckyWheelView luckyWheelView;
    /**
     * Order defines the wheel segments; the wheel and getRandomIndex use 1-based positions, while
     * spinItems is read 0-based after one is subtracted.
     */
    List<LuckyItem> spinItems = new ArrayList<>();
    Random rand = new Random();
    /**
     * Wheel angle at which the last tick played; playSpin resets it to 0 before each spin.
     */
    float spinSoundAngle;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_spin;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Sound pool and items must exist first: the items feed setData and perItemAngle below,
        // and the pool is used by the rotate callback.
        setupSoundPool();
        generateSpinItems();
        setupLuckyWheelView();

        ll_top_lay = (RelativeLayout) findViewById(R.id.ll_top_lay);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        ll_life_lay = (LinearLayout) findViewById(R.id.ll_life_lay);
        iv_life = (ImageView) findViewById(R.id.iv_life);
        tv_life = (TextView) findViewById(R.id.tv_life);

        iv_sound = (ImageView) findViewById(R.id.iv_sound);
        iv_sound.setOnClickListener(this);

        ll_coins = (LinearLayout) findViewById(R.id.ll_coins);
        iv_coin = (ImageView) findViewById(R.id.iv_coin);
        tv_coin = (TextView) findViewById(R.id.tv_coin);
        ll_coins.setOnClickListener(this);

        iv_play = (ImageView) findViewById(R.id.iv_play);
        iv_play.setOnClickListener(this);

        tv_wait_time = (TextView) findViewById(R.id.tv_wait_time);

        luckyWheelView = (LuckyWheelView) findViewById(R.id.luckyWheelView);
        luckyWheelView.setData(spinItems);

        // With the eight items this is 360 / 8 = 45 degrees per segment.
        final float perItemAngle = 360f / spinItems.size();

        luckyWheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(int index) {
                // The wheel reports a 1-based index; for example target 4 becomes 3, which is the
                // loss segment in spinItems.
                index = index - 1;

                if (isFinishing())
                    return;

                // Credit locally first so the coin text and jackpot flag update before the request
                // is sent and the dialog opens.
                updateSpinDataLocally(index);
                saveSpinData(index);
            }

            @Override
            public void rotateAngleProgress(float angle, float angleSpeed) {
                if (isFinishing())
                    return;

                // Ticks once per segment passed: with 45 degrees per item and the last tick at 0,
                // angle 46 plays and moves the threshold to 91; the angle is recorded even when
                // sound is off so thresholds keep pace.
                if (spinSoundAngle + perItemAngle < angle) {
                    spinSoundAngle = angle;

                    if (!isSoundEnabled())
                        return;

                    if (isScreenVisible) {
                        playSFX(rotateSoundPoolId, 0, 1f);
                    }
                }
            }
        });

        // Writes back the current setting and sets the matching icon.
        handleSoundClick(isSoundEnabled());
        checkSpinAvailable();
        ((MyApplication) getApplication()).getAdSetting();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_sound:
                // Flips the stored sound setting and the icon together.
                handleSoundClick(!isSoundEnabled());
                break;
            case R.id.iv_play:
                playSpin();
                break;
            case R.id.ll_coins:
                goToSpinRedeemActivity(null);
                break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToSpinRedeemActivity(Bundle bundle) {
        Intent intent = new Intent(this, SpinRedeemActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);

        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with removeListener in onPause, so prefs changes only reach the screen while it
        // is in the foreground.
        getUserPrefs().addListener(this);
        isScreenVisible = true;
        updateData();
        // 1 = background music
        backgroundSoundPlayer.resumeSound(1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getUserPrefs().removeListener(this);
        isScreenVisible = false;
        backgroundSoundPlayer.pauseSound(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isScreenVisible = false;
        backgroundSoundPlayer.stopSound(1);
        // After release the pool must not be played, so the rotate tick has to stop before this
        // point.
        soundPool.release();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isScreenVisible = false;
        // Cancelling here means the countdown stops while hidden; onResume calls updateData, which
        // restarts it from the model.
        stopCounter();
    }

    /*==============================================================*/
    /*============================update UI=========================*/
    /*==============================================================*/

    @Override
    public void spinDataUpdate(SpinDataModel spinDataModel) {
        updateData();
    }

    private void setupLuckyWheelView() {
        final LuckyWheelView luckyWheelView = (LuckyWheelView) findViewById(R.id.luckyWheelView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) luckyWheelView.getLayoutParams();
        // Width and height use the same value, so the wheel is a square 80% of the screen width,
        // placed 15% of the screen height from the top.
        params.width = DeviceScreenUtil.getInstance().getWidth(0.8f);
        params.height = DeviceScreenUtil.getInstance().getWidth(0.8f);
        params.topMargin = DeviceScreenUtil.getInstance().getHeight(0.15f);
        luckyWheelView.setLayoutParams(params);
    }

    private void generateSpinItems() {
        // Segment order by 0-based index: 30, 10, 25, loss, 5, 1, 50, 20.
        LuckyItem item30 = new LuckyItem();
        item30.text = "30";
        item30.icon = R.drawable.spin_coin2_3x;
        item30.color = 0xFFEF3131;
        spinItems.add(item30);

        LuckyItem item10 = new LuckyItem();
        item10.text = "10";
        item10.icon = R.drawable.spin_coin_3x;
        item10.color = 0xFF9E56C6;
        spinItems.add(item10);

        LuckyItem item25 = new LuckyItem();
        item25.text = "25";
        item25.icon = R.drawable.spin_coin2_3x;
        item25.color = 0xFF4B51B1;
        spinItems.add(item25);

        LuckyItem lossItem = new LuckyItem();
        // Empty text makes Long.parseLong throw, so a loss is credited and saved as 0.
        lossItem.text = "";
        lossItem.icon = R.drawable.spin_loss;
        lossItem.color = 0xFF37B7F8;
        spinItems.add(lossItem);

        LuckyItem item5 = new LuckyItem();
        item5.text = "5";
        item5.icon = R.drawable.spin_coin_3x;
        item5.color = 0xFFFCFF28;
        spinItems.add(item5);

        LuckyItem item1 = new LuckyItem();
        item1.text = "1";
        item1.icon = R.drawable.spin_coin_3x;
        item1.color = 0xFFB037AA;
        spinItems.add(item1);

        LuckyItem jackpotItem = new LuckyItem();
        jackpotItem.text = "50";
        jackpotItem.icon = R.drawable.spin_jackpot_3x;
        jackpotItem.color = 0xFF6FFF86;
        spinItems.add(jackpotItem);

        LuckyItem item20 = new LuckyItem();
        item20.text = "20";
        item20.icon = R.drawable.spin_coin2_3x;
        item20.color = 0xFFF1C92C;
        spinItems.add(item20);
    }

    private void handleSoundClick(boolean isEnabled) {
        getUserPrefs().updateSoundSetting(isEnabled);

        if (isEnabled) {
            iv_sound.setImageResource(R.drawable.sound_on_3x);
        } else {
            iv_sound.setImageResource(R.drawable.sound_off_3x);
        }
    }

    private void playSpin() {

        // No spin data yet means nothing to spend, so the tap is ignored.
        if (getSpinDataModel() == null)
            return;

        // Taps during a spin are ignored so a second target cannot be set mid-rotation.
        if (luckyWheelView.isRunning())
            return;

        spinSoundAngle = 0f;

        int index = getRandomIndex();
        luckyWheelView.setRound(getRandomRound());
        luckyWheelView.startLuckyWheelWithTargetIndex(index);

        // Only the displayed count is lowered here, clamped at 0; updateData leaves tv_life alone
        // while the wheel runs, so this value stays until the spin ends.
        long lifes = getSpinDataModel().getRemaining_spin() - 1;
        if (lifes < 0)
            lifes = 0;

        if (lifes == 0) {
            iv_play.setVisibility(View.INVISIBLE);
        }

        tv_life.setText(String.valueOf(lifes));
    }

    private int getRandomIndex() {
        // Default range is every segment, 1 to 8 in 1-based terms.
        int startIndex = 1;
        int endIndex = spinItems.size();

        boolean isJackpot = isJackpot();

        // after a jackpot or with enough points, only the low-value segments can be hit
        if (isJackpot || (getSpinDataModel() != null && getSpinDataModel().getSpin_points_balance() >= getSpinDataModel().getSpin_fixed_points())) {
            // Restricted to 1-based 4 to 6, which are the loss, 5 and 1 segments.
            startIndex = 4;
            endIndex = 6;
        }

        // The range is inclusive: the default gives 8 values from 1 to 8, the restricted case 3
        // values from 4 to 6.
        int index = rand.nextInt((endIndex - startIndex) + 1) + startIndex;

        if (isJackpot && index == 7)
            index = 6;

        return index;
    }

    private int getRandomRound() {
        // Extra full turns before stopping, from 10 to 17 with eight items.
        return rand.nextInt(spinItems.size()) + 10;
    }

    private void updateData() {
        if (getSpinDataModel() != null) {
            // The jackpot flag is cleared when the remaining spin count reads exactly 4.
            if (getSpinDataModel().getRemaining_spin() == 4 && isJackpot()) {
                getUserPrefs().updateJackpotSetting(false);
            }

            if (isFinishing())
                return;

            tv_coin.setText(String.valueOf(getSpinDataModel().getSpin_points_balance()));

            // Keeps the decremented count set by playSpin visible while the wheel is still
            // turning.
            if (!luckyWheelView.isRunning()) {
                tv_life.setText(String.valueOf(getSpinDataModel().getRemaining_spin()));
            }
        }

        // Runs even without spin data; startCounter then hides the play button and wait text.
        startCounter();
    }

    private void updateSpinDataLocally(int index) {
        if (getSpinDataModel() == null)
            return;

        long amount = 0;

        try {
            // The loss segment fails to parse and leaves amount at 0.
            amount = Long.parseLong(spinItems.get(index).text);
        } catch (NumberFormatException e) {

        }

        getSpinDataModel().saveSpinData(amount);

        updateData();

        //set as jackpot if applicable
        if (amount >= 20 && !isJackpot()) {
            getUserPrefs().updateJackpotSetting(true);
        }
    }

    private void stopCounter() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void startCounter() {
        // Cancels any running timer first so only one countdown updates the text.
        stopCounter();

        if (isFinishing())
            return;

        if (getSpinDataModel() == null) {
            iv_play.setVisibility(View.INVISIBLE);
            tv_wait_time.setVisibility(View.GONE);
            return;
        }


        // Zero or less means a spin can be taken now, so the play button shows and the wait text
        // is hidden.
        if (getSpinDataModel().getRemaining_time() <= 0) {
            iv_play.setVisibility(View.VISIBLE);
            tv_wait_time.setVisibility(View.GONE);
            tv_wait_time.setText("");
        } else {
            iv_play.setVisibility(View.INVISIBLE);
            tv_wait_time.setVisibility(View.VISIBLE);

            // Example: 125000 ms gives minutes 2 and seconds (125000 - 120000) / 1000 = 5, shown
            // as "02:05".
            long milliseconds = getSpinDataModel().getRemainingCountDownTime();
            long minutes = milliseconds / 1000 / 60;
            long seconds = (milliseconds - minutes * 60 * 1000) / 1000;
            final String countdown_clock = String.format("%02d:%02d", minutes, seconds);
            tv_wait_time.setText("Next spin available in " + countdown_clock);

            // Ticks every 1000 ms for the remaining duration.
            countDownTimer = new CountDownTimer(milliseconds, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    long minutes = millisUntilFinished / 1000 / 60;
                    long seconds = (millisUntilFinished - minutes * 60 * 1000) / 1000;
                    final String countdown_clock = String.format("%02d:%02d", minutes, seconds);

                    if (isFinishing())
                        return;

                    tv_wait_time.setText("Next spin available in " + countdown_clock);

                    if (getSpinDataModel() != null) {
                        // Writes the remaining time back in seconds, so "02:05" stores 125.
                        getSpinDataModel().setRemaining_time(minutes * 60 + seconds);
                    }
                }

                @Override
                public void onFinish() {
                    // The model is updated before the isFinishing check, so spins refill even when
                    // the screen is closing.
                    getSpinDataModel().setRemaining_time(0);
                    // Spins are refilled to the reset count once the wait ends.
                    getSpinDataModel().setRemaining_spin(getSpinDataModel().getSpin_reset_no());

                    if (isFinishing())
                        return;

                    updateData();
                }
            };

            countDownTimer.start();
        }
    }

    /*==============================================================*/
    /*============================sfx methods=======================*/
    /*==============================================================*/


    private void setupSoundPool() {
        // Up to 4 simultaneous streams on the music stream.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        rotateSoundPoolId = loadSFX(R.raw.spin_music_rotate3);
    }

    public int loadSFX(int resId) {
        // Loads with priority 1; the returned id is what playSFX expects.
        return soundPool.load(this, resId, 1);
    }

    public int playSFX(int sfxId, int loop, float pitchScale) {
        // Volume follows the device music volume as a fraction, for example 7 of 15 gives about
        // 0.47, used for both channels.
        float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int priority = 1;

        return soundPool.play(sfxId, volume, volume, priority, loop, pitchScale);
    }

    /*==============================================================*/
    /*============================api methods=======================*/
    /*==============================================================*/


    private void checkSpinAvailable() {
        UserModel user = getUserModel();
        // Without a user id there is nothing to check, so the spin data stays unset and
        // startCounter keeps play hidden.
        if (user == null || !isValidString(user.user_id))
            return;

        UserIdRequestModel model = new UserIdRequestModel();
        model.user_id = user.user_id;

        // The progress bar is dismissed in handleCheckSpinResponse, on both error and success.
        displayProgressBar(false);
        getWebRequestHelper().checkSpinAvaliable(model, this);
    }


    private void saveSpinData(int index) {
        UserModel userModel = getUserModel();

        if (userModel == null || !isValidString(userModel.user_id))
            return;

        // The index here is already 0-based, converted in the selection callback.
        LuckyItem wonItem = spinItems.get(index);

        long amount = 0;

        try {
            amount = Long.parseLong(wonItem.text);
        } catch (NumberFormatException e) {

        }

        SaveSpinRequestModel model = new SaveSpinRequestModel();
        model.user_id = userModel.user_id;
        // Sent as text, so a loss is sent as "0".
        model.amount = String.valueOf(amount);

        getWebRequestHelper().saveSpinData(model, this);

        SpinResultDialog spinResultDialog = new SpinResultDialog();
        spinResultDialog.setLuckyItem(wonItem);
        spinResultDialog.setBackgroundSoundPlayer(backgroundSoundPlayer);

        // The save request is already sent at this point; only the dialog is skipped when the
        // screen is finishing.
        if (isFinishing())
            return;

        try {
            spinResultDialog.show(getFm(), spinResultDialog.getClass().getSimpleName());
        } catch (WindowManager.BadTokenException e) {
            // the window is no longer valid, so the dialog is skipped
        }
    }


    /*==============================================================*/
    /*============================response methods==================*/
    /*==============================================================*/

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);

        int webRequestId = webRequest.getWebRequestId();

        // Only the spin check is handled here; other responses go to the base class alone.
        switch (webRequestId) {
            // check spin available
            case ID_CHECK_SPIN:
                handleCheckSpinResponse(webRequest);
                break;
        }

    }

    private void handleCheckSpinResponse(WebRequest webRequest) {
        dismissProgressBar();
        // A transport error shows its message and leaves the stored spin data unchanged.
        if (webRequest.getWebRequestException() != null) {
            showErrorMsg(webRequest.getWebRequestException().getMessage());
            return;
        }
        SpinResponseModel rsp = webRequest.getResponsePojo(SpinResponseModel.class);

        if (rsp == null)
            return;

        if (rsp.status == 1) {
            if (rsp.getSpinData() == null)
                return;

            if (isFinishing())
                return;

            // Storing into user prefs is the only way this response reaches the screen; no view is
            // updated here directly.
            getUserPrefs().updateSpinData(rsp.getSpinData());
        } else {
            if (isFinishing())
                return;

            // A non-1 status shows the server message instead of updating spin data.
            showErrorMsg(rsp.getMessage());
        }
    }

    /**
     * Music types: 1 = background, 3 = fail, 4 = coin, 5 = jackpot.
     */
    public class SoundHandler {
        /**
         * Each name keys one player inside MediaplayerHandler, so pause, resume and stop act on
         * the player that startSound created.
         */
        final String SPIN_MUSIC_BG = "spin_music_bg";
        final String SPIN_MUSIC_FAIL = "spin_music_fail";
        final String SPIN_MUSIC_COIN = "spin_music_coin";
        final String SPIN_MUSIC_JACKPOT = "spin_music_jackpot";

        private MediaplayerHandler getMediaPlayerHandler() {
            return MediaplayerHandler.getInstance(SpinActivity.this);
        }

        /**
         * Starting and resuming check the sound setting, while pause and stop do not, so music can
         * still be silenced after sound is turned off.
         */
        public void startSound(int musicType) {
            if (!isSoundEnabled())
                return;

            switch (musicType) {
                case 1:
                    // The boolean passed is true only for the background track; the result sounds
                    // pass false.
                    getMediaPlayerHandler().playSound(SPIN_MUSIC_BG, R.raw.spin_music_bg, true);
                    break;
                case 4:
                    getMediaPlayerHandler().playSound(SPIN_MUSIC_COIN, R.raw.spin_music_coin, false);
                    break;
                case 3:
                    getMediaPlayerHandler().playSound(SPIN_MUSIC_FAIL, R.raw.spin_music_fail, false);
                    break;
                case 5:
                    getMediaPlayerHandler().playSound(SPIN_MUSIC_JACKPOT, R.raw.spin_music_jackpot, false);
                    break;
            }
        }

        /**
         * Music types other than 1, 3, 4 and 5 fall through every case and do nothing.
         */
        public void pauseSound(int musicType) {
            switch (musicType) {
                case 1:
                    getMediaPlayerHandler().pausePlayer(SPIN_MUSIC_BG);
                    break;
                case 4:
                    getMediaPlayerHandler().pausePlayer(SPIN_MUSIC_COIN);
                    break;
                case 3:
                    getMediaPlayerHandler().pausePlayer(SPIN_MUSIC_FAIL);
                    break;
                case 5:
                    getMediaPlayerHandler().pausePlayer(SPIN_MUSIC_JACKPOT);
                    break;
            }
        }

        public void resumeSound(int musicType) {
            // A disabled setting leaves a paused player paused.
            if (!isSoundEnabled())
                return;

            switch (musicType) {
                case 1:
                    getMediaPlayerHandler().resumePlayer(SPIN_MUSIC_BG);
                    break;
                case 4:
                    getMediaPlayerHandler().resumePlayer(SPIN_MUSIC_COIN);
                    break;
                case 3:
                    getMediaPlayerHandler().resumePlayer(SPIN_MUSIC_FAIL);
                    break;
                case 5:
                    getMediaPlayerHandler().resumePlayer(SPIN_MUSIC_JACKPOT);
                    break;
            }
        }

        /**
         * Called with type 1 from onDestroy to end the background track with the screen.
         */
        public void stopSound(int musicType) {
            switch (musicType) {
                case 1:
                    getMediaPlayerHandler().stopPlayer(SPIN_MUSIC_BG);
                    break;
                case 4:
                    getMediaPlayerHandler().stopPlayer(SPIN_MUSIC_COIN);
                    break;
                case 3:
                    getMediaPlayerHandler().stopPlayer(SPIN_MUSIC_FAIL);
                    break;
                case 5:
                    getMediaPlayerHandler().stopPlayer(SPIN_MUSIC_JACKPOT);
                    break;
            }
        }
    }
}
