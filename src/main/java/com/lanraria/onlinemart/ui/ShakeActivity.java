/*
 * Turns a device shake into a coupon offer and lets the user claim it. ShakeListener reports a
 * shake to onShake, which hides any offer, animates the hand, plays a sound, stops detection,
 * vibrates and sends "AppCouponReceive" with receiveParam "0". A success code fills the offer
 * panel through setCouponData. The Get button then sends receiveParam "1" with the stored
 * couponId. Replies end in an alert dialog, a toast or the offer panel, and the cancel button,
 * dialog handlers and toast paths restart detection.
 */
package com.lanraria.onlinemart.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.bean.BaseDataInfo;
import com.lanraria.onlinemart.bean.CouponParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.parser.BaseDataParser;
import com.lanraria.onlinemart.parser.CouponReceiveParser;
import com.lanraria.onlinemart.util.Logger;

import java.util.HashMap;

/**
 * Each shake requests a coupon. Detection stays stopped until the offer is cancelled, a dialog is
 * closed or a result is shown as a toast.
 */
public class ShakeActivity extends ActivitySupport {
	
	private String TAG = "ShakeActivity";
    /**
     * Static, assigned this activity in onCreate and cleared in onDestroy. showDialog builds its
     * dialogs on it.
     */
    private static Context mContext;
    private ImageView mHandImg;
    private RelativeLayout mGetLayout;
    private Button mCancelBtn;
    private Button mGetBtn;
    
	  /*摇一摇*/
    private TextView mCouponName;
    private TextView mCouponValue;
    private TextView mIndate;
    private TextView mCondition;
    private String mCouponId;
	/**
	 * Created and given its shake callback in initView. onDestroy stops it.
	 */
	private ShakeListener mShakeListener = null;
    private Vibrator mVibrator;
    private SoundPool soundPool;
    /**
     * Sound id returned by soundPool.load in initSound and played in onShake.
     */
    private int  music; 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake);
        
        Logger.d(TAG, "onCreate");
        
        mContext = this;
        initView();
        initSound();
    }
    
    private void startAnim() {
        Animation operatingAnim1 = AnimationUtils.loadAnimation(this, R.anim.shake1);
        operatingAnim1.setInterpolator(new LinearInterpolator());

        if (operatingAnim1 != null) {
        	mHandImg.startAnimation(operatingAnim1);
        }
    }
    
	private void setCouponData(CouponParam result) {
		mCouponId = result.couponId;
		mCouponName.setText(result.custName);
		mCouponValue.setText(result.couponAmount);
		// Each date keeps only the text before its first space, for example "A B" shows as "A". A
		// value with no space is shown whole.
		mIndate.setText(result.startDate.split(" ")[0] + " ~ " + result.endDate.split(" ")[0]);
		mCondition.setText(result.satisfyAmount);
	}

	public void initView() {
		mCouponName = (TextView) findViewById(R.id.shake_y_name);
		mCouponValue = (TextView) findViewById(R.id.shake_y_value);
		mIndate = (TextView) findViewById(R.id.shake_y_indate);
		mCondition = (TextView) findViewById(R.id.shake_y_condition);
		mCancelBtn = (Button) findViewById(R.id.shake_y_canel_btn);
		mGetBtn = (Button) findViewById(R.id.shake_y_get_btn);

		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mGetLayout.setVisibility(View.GONE);
				// Cancelling the offer is one of the places where shake detection resumes.
				mShakeListener.start();
				
				Logger.d(TAG, "mCancelBtn mShakeListener.start()");
			}
		});
		
		mGetBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The panel hides at once. Detection stays stopped until getResult_coupon shows a
				// dialog or a toast.
				mGetLayout.setVisibility(View.GONE);
				getCouponData();
			}
		});

		mHandImg = (ImageView) findViewById(R.id.shake_hand_img);
		mGetLayout = (RelativeLayout) findViewById(R.id.shake_get_one_layout);
		mVibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			@Override
			public void onShake() {
				
				Logger.d(TAG, "onShake");
				mGetLayout.setVisibility(View.GONE);
				startAnim();
				// Plays the loaded sound once at full left and right volume, priority 0, no loop,
				// normal rate.
				soundPool.play(music, 1, 1, 0, 0, 1);
				// Detection stops as soon as a shake is handled, so further shakes while the
				// request is pending start nothing.
				mShakeListener.stop();
				
				Logger.d(TAG, "onShake mShakeListener.stop()");
				
				startVibrato();
				getShakeData();
			}
		});
	}
    
    /*摇一摇*/
	private void getShakeData() {
		final HashMap<String, String> requestDataMap = new HashMap<String, String>();
		// Uses the same endpoint as getCouponData, but here receiveParam is "0" and the reply is
		// read by CouponReceiveParser.
		requestDataMap.put("receiveParam", "0");

		RequestVo mRequestVo = new RequestVo("AppCouponReceive", this, requestDataMap, new CouponReceiveParser());
		getDataFromServer(mRequestVo, new INetSupport.DataCallback<CouponParam>() {
			@Override
			public void processData(CouponParam result,	boolean success) {
				if (success) {
					Logger.d(TAG,"摇一摇 -- processData = " + result.toString());
					getResult_shake(result);
				}
				// Vibration is cut off when the reply arrives, whether or not it succeeded.
				mVibrator.cancel();
			}
		});
	}
	
	public void getResult_shake(CouponParam result) {
		int resultCode = result.getResultCode();
		String resultInfo = result.getInfo();

		// ERROR opens a dialog whose close restarts detection. SECCESS shows the offer, and
		// detection waits for Cancel or Get. Any other code toasts and restarts detection.
		switch (resultCode) {
		case Constant.ERROR: {
			Logger.d(TAG, "NET_ERROR");
			showDialog(resultInfo);
		}
			break;
		case Constant.SECCESS: {
			Logger.d(TAG, "NET_SECCESS");
			
			setCouponData(result);
			mGetLayout.setVisibility(View.VISIBLE);
		}
			break;
		default: {
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), resultInfo, Toast.LENGTH_LONG).show();
			mShakeListener.start();
		}
			break;
		}
	}
	
	private void getCouponData() {
		final HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("receiveParam", "1");
		// The id of the most recent offer, stored by setCouponData.
		requestDataMap.put("couponId", mCouponId);

		RequestVo mRequestVo = new RequestVo("AppCouponReceive", this, requestDataMap, new BaseDataParser());
		getDataFromServer(mRequestVo, new INetSupport.DataCallback<BaseDataInfo>() {
			@Override
			public void processData(BaseDataInfo result,	boolean success) {
				if (success) {
					Logger.d(TAG,"领取优惠券 -- processData = " + result.toString());
					getResult_coupon(result);
				}
			}
		});
	}
	
	public void getResult_coupon(BaseDataInfo result) {
		int resultCode = result.getResultCode();
		String resultInfo = result.getInfo();

		// Both ERROR and SECCESS show the server's info text in a dialog. Detection resumes only
		// when the dialog is confirmed or cancelled.
		switch (resultCode) {
		case Constant.ERROR: {
			Logger.d(TAG, "NET_ERROR");
			showDialog(resultInfo);
		}
			break;
		case Constant.SECCESS: {
			Logger.d(TAG, "NET_SECCESS");
			showDialog(resultInfo);
		}
			break;
		default: {
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), resultInfo, Toast.LENGTH_LONG).show();
			mShakeListener.start();
		}
			break;
		}
		
	}
	
	public void startVibrato() {

		// Android reads the pattern as off 500 ms, on 200 ms, off 500 ms, on 200 ms, which is 1400
		// ms in total. A repeat index of -1 plays it once.
		mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1);

	}
	
	public void initSound(){
		// Up to 10 streams on the system audio stream, with a source-quality value of 5. The sound
		// loads with priority 1.
		soundPool = new  SoundPool( 10 , AudioManager.STREAM_SYSTEM, 5 );   
        music = soundPool.load( this , R.raw.shake_sound_male,  1 ); 
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases the sound pool and stops detection along with the activity. The static context
		// is cleared so it no longer refers to this activity.
		mContext = null;
		soundPool.release();
		mShakeListener.stop();	
	}
	
	@Override
	public void showDialog(String info) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(info);
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Confirming any dialog resumes shake detection, and so does cancelling it below.
				// Both claim outcomes and result code 0 from a shake end here.
				mShakeListener.start();
				
				Logger.d(TAG, "showDialog mShakeListener.start()");
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mShakeListener.start();
			}
		});
		builder.create().show();
	}
}
