package com.selbero.azimov.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selbero.azimov.R;
import com.selbero.azimov.Settings;
import com.selbero.azimov.interfaces.OnFinishListener;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Event;
import com.selbero.azimov.model.FeedbackQuestionObj;
import com.selbero.azimov.model.FeedbackQuestionSet;
import com.selbero.azimov.model.Index;
import com.selbero.azimov.model.Reflect;
import com.selbero.azimov.model.Theme;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.model.userData.FeedbackAnswer;
import com.selbero.azimov.model.userData.FeedbackAnswers;
import com.selbero.azimov.otto.ActionBarIndicatorToken;
import com.selbero.azimov.services.AttendeeApi;
import com.selbero.azimov.services.FeedbackSyncApi;
import com.selbero.azimov.util.DataUtil;
import com.selbero.azimov.util.DateUtil;
import com.selbero.azimov.util.MathUtil;
import com.selbero.azimov.util.NetworkUtil;
import com.selbero.azimov.util.Util;
import com.selbero.azimov.util.ViewUtil;

import de.keyboardsurfer.android.widget.crouton.Style;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a custom view that will show a list of feedback questions and text
 * input fields and that can generate the FeedbackAnswers for any DataObject
 *
 */
public class FeedbackViewGroup extends LinearLayout {
	private static final String TAG = "FeedbackViewGroup";
	/**
	 * The set that will be loaded with the data objects (that contains an ID)
	 */
	private FeedbackQuestionSet mQuestionSet;
	/**
	 * The serial for the object
	 */
	private String mObjectId;
	/**
	 * The ID of the question set
	 */
	private int mFeedbackSetId;
	/**
	 * The form wrapper
	 */
	private LinearLayout mFormsWrapper;
	/**
	 * The content layout
	 */
	private LinearLayout mContentLayout;
	/**
	 * The list of input forms
	 */
	private ArrayList<View> mInputForms = new ArrayList<View>();
	/**
	 * The list of answers
	 */
	private ArrayList<FeedbackAnswer> mAnswers = new ArrayList<FeedbackAnswer>();
	/**
	 * Field checked to see if we already have the layout initialized
	 */
	private boolean mDataSetInit;
	/**
	 * The submit button
	 */
	Button mSubmitButton;
	/**
	 * Loaded from FeedbackAnswers.getRequiredFeedbackAnswer. Exactly 0 adds the did-not-attend
	 * button. The did-not-attend click sets -1, which makes that button the one disabled during a
	 * submit. On submit, null or 0 stores "1" under question serial -1.
	 */
	Integer mRequiredFeedbackAnswer;
	/**
	 * feedback for a no-show
	 */
	AzimovButton mDidNotAttendBtn;
	/**
	 * Flag set to know if the form loaded from db
	 */
	private boolean mHasOneOfAnswersSavedinDb;
	/**
	 * The action bar token
	 */
	private ActionBarIndicatorToken mIndicatorToken;
	/**
	 * The context activity
	 */
	FragmentActivity mActivity;
	/**
	 * The max allowed rating bar
	 */
	private static int MAX_RATING = 5;
	/**
	 * The source data object
	 */
	private DataObject mDataObject;

	/**
	 * @param ctx
	 *            the hosting activity
	 */
	public FeedbackViewGroup(FragmentActivity ctx) {
		// initDataSet must still be called after construction; until then only the empty header
		// and content layouts exist.
		super(ctx);
		mActivity = ctx;
		setOrientation(LinearLayout.VERTICAL);
		refreshViewGroup();
	}

	/**
	 * Resets views only: mAnswers and mInputForms keep their entries. The required legend is
	 * dropped too, because it is a direct child of this view.
	 */
	private void refreshViewGroup() {
		removeAllViews();
		LinearLayout headerLayout = new LinearLayout(getContext());
		headerLayout.setId(R.id.header_layout);
		addView(headerLayout);
		mContentLayout = new LinearLayout(getContext());
		mContentLayout.setId(R.id.content_layout);
		mContentLayout.setOrientation(VERTICAL);
		addView(mContentLayout);
	}

	/**
	 * Init the ID and load
	 * 
	 * @param dataObject
	 *            the data object this feedback question set is for
	 * @param feedbackSetId
	 *            the feedback ID to use
	 */
	public void initDataSet(DataObject dataObject, int feedbackSetId) {
		// mDataObject must be set before delegating, because addForms needs an Event for
		// EVENT_TYPE_LINK questions. The String overload leaves it as it was, so with a null
		// object those questions get no title and no input.
		mDataObject = dataObject;
		initDataSet(Integer.toString(mDataObject.serial()), feedbackSetId);
	}

	/**
	 * Init the ID and load
	 * 
	 * @param objId
	 *            the ID to use as an input for this feedback question set
	 * @param feedbackSetId
	 *            the feedback ID to use
	 */
	public void initDataSet(String objId, int feedbackSetId) {
		// One-shot guard: later calls are ignored until mDataSetInit is cleared, which happens
		// after a successful submit when reposting is not allowed.
		if (!mDataSetInit) {
			// The ID
			mObjectId = objId;
			// Required feedback
			mRequiredFeedbackAnswer = FeedbackAnswers
					.getRequiredFeedbackAnswer(mObjectId);
			// The ID of the set
			mFeedbackSetId = feedbackSetId;
			// The question set
			mQuestionSet = new FeedbackQuestionSet(mFeedbackSetId);
			// Add the forms
			addForms();
			// The boolean that will decide if we wanna add the required legend
			boolean addLegend = false;
			// The legend is skipped only when a synchronized answer was found and synchronized
			// answers are hidden.
			if ((!mHasOneOfAnswersSavedinDb)
					|| (!FeedbackSyncApi.getInstance().hideWhenSynchronized())) {
				// Look for at least one required question
				for (FeedbackQuestionObj q : mQuestionSet.getAllQuestions()) {
					if (q.isRequired()) {
						addLegend = true;
						break;
					}
				}
				// Add the legend only if a question is required
				if (addLegend) {
					addRequiredLegend();
				}
			}
			// Add submit button
			if (needsSubmitButton()) {
				addSubmitButton();
			}
			// We have been initialized already
			mDataSetInit = true;
		}
	}
	
	/**
	 * The legend is appended to this view after mContentLayout, so it sits below the forms and the
	 * submit button.
	 */
	private void addRequiredLegend() {
		if (Settings.getBoolean("CONFIG_feedback_show_required_legend", true)) {
			AzimovTextView text = new AzimovTextView(mActivity);
			text.setText(Settings.getString("SEMANTICS_feedback_required_legend", mActivity.getString(R.string.feedback_required_legend)));
			text.setPadding(Util.dpToPixel(5), 0, 0, 0);
			addView(text, getChildLayoutParams());
		}
	}
	
	/**
	 * With auto-sync off, nothing reaches the server without this button. It is still added when
	 * hasAtLeastOneDescQuestion is true, even with auto-sync on.
	 */
	protected boolean needsSubmitButton() {
		return !FeedbackSyncApi.getInstance().isAutoSyncEnabled() || (mQuestionSet.hasAtLeastOneDescQuestion());
	}

	/**
	 * Add the forms
	 */
	protected void addForms() {
		mFormsWrapper = new LinearLayout(mActivity);
		mFormsWrapper.setOrientation(LinearLayout.VERTICAL);

		// Add a view for each question accordingly
		for (FeedbackQuestionObj question : mQuestionSet.getAllQuestions()) {
			// The answer object for the question to link the form to
			FeedbackAnswer answer = new FeedbackAnswer(
					mActivity.getApplicationContext(), mObjectId,
					mQuestionSet.getSetId(), question.serial());
			// The first synchronized answer, when hiding is on, replaces the rest of the form with
			// a thank-you row and ends the loop. Questions earlier in the list keep their inputs.
			if ((answer.isSynchronized())
					&& (FeedbackSyncApi.getInstance().hideWhenSynchronized())) {
				// Synchronized answers are hidden. Show a thank-you message instead.
				View view = View.inflate(mActivity, R.layout.feedback_title_row, null);
				TextView titleTv = (TextView) view.findViewById(R.id.feedback_title);
				titleTv.setText(R.string.feedback_thank_you);
				mFormsWrapper.addView(view, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				mHasOneOfAnswersSavedinDb = true;
				break;
			}
			// Add it
			mAnswers.add(answer);
			// The index for it
			int answerIdx = mAnswers.indexOf(answer);
			// Check for search response
			if (answerIdx == -1) {
				Log.e(TAG, "FeedbackAnswer not found in mAnswers");
			}
			// See if the answer already exist
			String existingAnswer = null;
			if (answer.doesDbHaveAnswer()) {
				existingAnswer = answer.getAnswerFromDb();
				// Set only for answers that are both stored and synchronized; an unsynced stored
				// answer is just shown again.
				mHasOneOfAnswersSavedinDb |= answer.isSynchronized();
			}
			// Question type
			FeedbackQuestionObj.FeedbackQuestionType qstType = question
					.getQstType();
			// Show title?
			boolean showTitle = true;
			// Index rating question type
			Cursor indexResults = null;
			//Should hide question if no indexes loaded
			if (qstType != null && qstType == FeedbackQuestionObj.FeedbackQuestionType.EVENT_TYPE_LINK) {
				if (!(mDataObject instanceof Event)) {
					showTitle = false;
				} else {
					// Runs the loader synchronously on this thread. The cursor is consumed and
					// closed by addIndexRatingRating, and a zero count hides the title.
					indexResults =  ((Event) mDataObject).eventTypesCursorLoader(mActivity).loadInBackground();
					showTitle = indexResults.getCount() > 0;
				}
			}
			// Add a title
			if (showTitle) {
				addQuestionTitle(question);
			}
			//Multichoice is single choice if the CONFIG_feedback_multi_is_single_choice is set
			 if (qstType != null && qstType == FeedbackQuestionObj.FeedbackQuestionType.MULTI
				    && Settings.getBoolean("CONFIG_feedback_multi_is_single_choice", true)) {
				//If the question type is MULTI, SINGLE should be handled
				qstType = FeedbackQuestionObj.FeedbackQuestionType.SINGLE;
			}
			// Render accordingly
			View newInputForm = null;
			if (qstType != null && qstType == FeedbackQuestionObj.FeedbackQuestionType.NUMBER) {
				// This defaults to true here, but the EVENT_TYPE_LINK rows read the same key with
				// default false. With the key absent, the two question types use different
				// widgets.
				if (Settings.getBoolean("CONFIG_feedback_use_scale_rating", true)) {
					newInputForm = addScaleRatingBar(answerIdx, existingAnswer);
				} else {
					newInputForm = addRatingBar(answerIdx, existingAnswer);
				}
			} else if (qstType != null && qstType == FeedbackQuestionObj.FeedbackQuestionType.DESCRIPTION) {
				newInputForm = addTextBox(answerIdx, question.getHint(),
						existingAnswer);
			} else if (qstType != null && qstType == FeedbackQuestionObj.FeedbackQuestionType.YESNO) {
				newInputForm = addYesNo(answerIdx, existingAnswer);
			} else if (qstType != null && qstType == FeedbackQuestionObj.FeedbackQuestionType.SLIDER) {
				newInputForm = addSlider(answerIdx, question.getOptions(), existingAnswer);
			} else if (qstType != null && qstType == FeedbackQuestionObj.FeedbackQuestionType.SINGLE) {
				newInputForm = addSingle(answerIdx, question.getOptions(), existingAnswer);
			} else if (qstType != null && qstType == FeedbackQuestionObj.FeedbackQuestionType.MULTI) {
				newInputForm = addMulti(answerIdx, question.getOptions(), existingAnswer);
			} else if (qstType != null && qstType == FeedbackQuestionObj.FeedbackQuestionType.DROPDOWN) {
				newInputForm = addDropdown(answerIdx, question.getHint(), question.getOptions(), existingAnswer);
			} else if (qstType != null && qstType == FeedbackQuestionObj.FeedbackQuestionType.EVENT_TYPE_LINK) {
				newInputForm = addIndexRatingRating(answerIdx,
						existingAnswer, indexResults);
			}
			// Check if the layout was added successfully
			if (newInputForm != null) {
				// Add information about required field
				newInputForm.setTag(R.id.tag_feedback_question_required,
						Boolean.valueOf(question.isRequired()));
				// Add
				mInputForms.add(newInputForm);
			}
			// Called for every question, including ones that got no input.
			addQuestionSeparator(mFormsWrapper);
		}
		// Add the forms layout to the content layout
		mContentLayout.addView(mFormsWrapper, getChildLayoutParams());
	}

	protected boolean hasOneOfAnswersSavedInDb() {
		return mHasOneOfAnswersSavedinDb;
	}

	/**
	 * @return the question layout params
	 */
	protected LinearLayout.LayoutParams getChildLayoutParams() {
		// A new instance per call, because callers change fields such as gravity. Adds 8dp on both
		// sides.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int marginPx = Util.dpToPixel(8);
		p.setMargins(p.leftMargin + marginPx, p.topMargin, p.rightMargin
				+ marginPx, p.bottomMargin);
		return p;
	}

	/**
	 * Add a title for a question
	 * 
	 * @param quest
	 */
	private void addQuestionTitle(FeedbackQuestionObj quest) {
		String questionTitle = quest.getTitle();

		// An empty title adds no row, so a required question without a title shows no " *" marker.
		if (!TextUtils.isEmpty(questionTitle)) {
			View view = View.inflate(mActivity, R.layout.feedback_title_row,
					null);
			TextView titleTv = (TextView) view
					.findViewById(R.id.feedback_title);
			if (quest.isRequired()) {
				questionTitle += " *";
			}
			titleTv.setText(questionTitle);
			mFormsWrapper.addView(view, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Add a rating bar for an answer
	 * 
	 * @param answerIdx
	 *            the index of the answer
	 * @param answerVal
	 *            the value for the answer, saves to db dynamically after
	 */
	private RatingBar addRatingBar(final int answerIdx, String answerVal) {
		// Inflate a new layout accordingly
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		View ratingBarWrap = inflater
				.inflate(R.layout.generic_ratingbar, null, false);
		final RatingBar rateBar = (RatingBar) ratingBarWrap
				.findViewById(R.id.genericRatingBar);
		// Whole steps from 0 to MAX_RATING (5).
		rateBar.setMax(MAX_RATING);
		rateBar.setStepSize(1.0f);
		// See if the rating answer exist
		if (!DataUtil.isStringEmpty(answerVal)) {
			// Parse the stored rating
			try {
				Float foundVal = Float.valueOf(answerVal);
				rateBar.setRating(foundVal);
			} catch (NumberFormatException e) {
				com.selbero.azimov.util.Log.e(TAG, "Can't parse float.", e);
			}
		}
		// Form listener
		rateBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// 0 cannot stay selected; it is raised to 1 on the bar. That setRating call comes
				// back here with fromUser false, so it is not saved.
				if (rating == 0) {
					// Force user to leave review
					rating = 1;
					ratingBar.setRating(rating);
				}
				if (fromUser) {
					FeedbackAnswer toSaveAnswer = mAnswers.get(answerIdx);
					// Save to the answer object the new rating
					String ratingStr = String.valueOf((int) rating);
					toSaveAnswer.setAnswer(ratingStr);
					// Save to db if needed
					toSaveAnswer.saveToDb();
					//The autosync method
					autoSync();
				}
			}
		});
		// Add form
		mFormsWrapper.addView(ratingBarWrap, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return rateBar;
	}

	/**
	 * Add a {@link ScaleRatingBar} for an answer
	 *
	 * @param answerId
	 *            the index of the answer
	 * @param rating
	 *            the value for the answer, saves to db dynamically after
	 */
	private ScaleRatingBar addScaleRatingBar(final int answerId, String rating) {
		final ScaleRatingBar scaleRatingBar = new ScaleRatingBar(mActivity, MAX_RATING);
		// See if the rating answer exist
		if (!DataUtil.isStringEmpty(rating)) {
			try {
				// Needs integer text: "3.0" fails here and leaves the bar unset, while
				// addRatingBar accepts it.
				int ratingInt = Integer.parseInt(rating);
				scaleRatingBar.setRating(ratingInt);
			} catch (NumberFormatException e) {
				com.selbero.azimov.util.Log.e(TAG, "Can't parse int.", e);
			}
		}
		scaleRatingBar.setOnRatingChangeListener(new ScaleRatingBar.OnRatingChangedListener() {
			@Override
			public void onRatingChanged(int newRating) {
				FeedbackAnswer toSaveAnswer = mAnswers.get(answerId);
				// Save to the answer object the new rating
				String ratingStr = String.valueOf(newRating);
				toSaveAnswer.setAnswer(ratingStr);
				// Save to db if needed
				toSaveAnswer.saveToDb();
				//The autosync method
				autoSync();
			}
		});
		// Add form
		mFormsWrapper.addView(scaleRatingBar, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return scaleRatingBar;
	}

	/**
	 * Add a yes no option for an answer
	 * 
	 * @param answerIdx
	 *            the index of the answer
	 * @param answerVal
	 *            the value for the answer, saves to db dynamically after
	 */
	private RadioGroup addYesNo(final int answerIdx, String answerVal) {
		// Inflate a new layout accordingly
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		View yesNoWrapper = inflater.inflate(R.layout.feedback_yesno, null,
				false);
		RadioGroup yesNoGroup = (RadioGroup) yesNoWrapper
				.findViewById(R.id.yes_no);
		// See if the rating answer exist
		if (!DataUtil.isStringEmpty(answerVal)) {
			// Set radio button
			if (answerVal.equals("0")) {
				yesNoGroup.check(R.id.feedback_no);
			} else if (answerVal.equals("1")) {
				yesNoGroup.check(R.id.feedback_yes);
			}
		}
		// Set listener on both
		((RadioButton) yesNoGroup.findViewById(R.id.feedback_no))
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Only the button that becomes checked saves, so a switch from yes to no
						// writes once.
						if (isChecked) {
							FeedbackAnswer toSaveAnswer = mAnswers
									.get(answerIdx);
							toSaveAnswer.setAnswer("0");
							// Save to db if needed
							toSaveAnswer.saveToDb();
							//The autosync method
							autoSync();
						}
					}
				});
		((RadioButton) yesNoGroup.findViewById(R.id.feedback_yes))
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							FeedbackAnswer toSaveAnswer = mAnswers
									.get(answerIdx);
							toSaveAnswer.setAnswer("1");
							// Save to db if needed
							toSaveAnswer.saveToDb();
							//The autosync method
							autoSync();
						}
					}
				});
		// Add form
		mFormsWrapper.addView(yesNoWrapper, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return yesNoGroup;
	}

	/**
	 * Add a text box for an answer. Saves upon focus loss to parent only if
	 * answer has 'changed'
	 * 
	 * @param answerIdx
	 *            the index of the answer
	 * @param hint
	 *            the hint for the editText
	 * @param answerVal
	 *            the value for the answer, saves to db dynamically after
	 */
	private EditText addTextBox(final int answerIdx, String hint,
			String answerVal) {
		// Inflate a new layout accordingly
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		// Inflated against mFormsWrapper only to get its layout params; it is attached below
		// without extra params.
		View textBoxWrapper = inflater.inflate(R.layout.feedback_textbox,
				mFormsWrapper, false);
		EditText textBox = (EditText) textBoxWrapper
				.findViewById(R.id.feedbackEditText);
		// Update the hint
		textBox.setHint(hint);
		// See if an answer exist in the db
		if (!DataUtil.isStringEmpty(answerVal)) {
			// Show the answer
			textBox.setText(answerVal);
		}
		textBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Saves only on focus loss, and only when the trimmed text differs from the stored
				// value. Blank text is stored as null.
				if (!hasFocus) {
					FeedbackAnswer toSaveAnswer = mAnswers.get(answerIdx);
					// See if value existed before
					String dbAnswer = FeedbackAnswers.getAnswer(mObjectId,
							mFeedbackSetId, toSaveAnswer.getQuestionSerial());
					// Value entered
					String newAnswer = ((EditText) v).getText().toString()
							.trim();
					if (newAnswer.length() == 0) {
						newAnswer = null;
					}
					if (!TextUtils.equals(dbAnswer, newAnswer)) {
						// Set the new value and save if needed
						toSaveAnswer.setAnswer(newAnswer);
						toSaveAnswer.saveToDb();
						//The autosync method
						autoSync();
					}
				}
			}

		});
		// Add form
		mFormsWrapper.addView(textBoxWrapper);
		return textBox;
	}

	/**
	 * Add separator between questions
	 * 
	 * @param parent
	 */
	protected void addQuestionSeparator(ViewGroup parent) {
	}

	/**
	 * Adds the submit button, next to a did-not-attend button if required
	 */
	private void addSubmitButton() {
		if (mQuestionSet.getAllQuestions().size() > 0) {
			mSubmitButton = new AzimovButton(mActivity, Typeface.DEFAULT_BOLD);
			mSubmitButton.setBackgroundResource(R.drawable.btn_default);
			mSubmitButton.setTextColor(getResources().getColor(
					R.color.default_btn_text_color));
			mSubmitButton.setTextSize(16);
			setSubmitButton(mSubmitButton);
			LayoutParams buttonParams = getChildLayoutParams();
			buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
			// Setup the OnClickListener listener
			mSubmitButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// clear focus of the form to save if required
					for (int i = 0; i < mFormsWrapper.getChildCount(); i++) {
						// Clearing focus fires the addTextBox focus listener, so pending text is
						// saved before the required check runs.
						View f = mFormsWrapper.getChildAt(i).findViewById(R.id.feedbackEditText);
						if (f != null) {
							f.clearFocus();
						}
					}
					// Hide the keyboard
					Util.hideKeyboard(mActivity, v.getWindowToken());
					// Check if required fields give answers
					if (!hasAnsweredMandatoryQuestions(mInputForms)) {
						// Display error
						String msg = Settings.getString("SEMANTICS_feedback_required_alert_message",  R.string.feedback_answer_missing);
						ViewUtil.displayMsgOnUI(mActivity, msg,  Style.INFO);
					}
					// Check for network connectivity
					else if (!NetworkUtil.isInternetConnected(mActivity)) {
						ViewUtil.displayMsgOnUI(mActivity, R.string.feedback_internet_connection_required, Style.INFO);
					}
					// Check for login
					else if (!AttendeeApi.getInstance().isLoggedIn(getContext())) {
						AttendeeApi.getInstance().login(mActivity,
								new AttendeeApi.OnAttendeeActivatedListener() {
									@Override
									public void onAttendeeActivated(
											boolean justCreated) {
										// Send sync
										sendFeedbacks();
									}

									@Override
									public void onFail() {
										// Nothing
									}

									@Override
									public void onCancel() {
										// Nothing
									}
								});
					}
					// Else all went well, ask for confirmation if enabled
					else if (FeedbackSyncApi.getInstance()
							.shouldShowConfirmation()) {
						// Show the dialog for confirmation
						showConfirmationDialog();
					} else {
						// Send sync directly
						sendFeedbacks();
					}
				}
			});
			// Both buttons share one params object with weight 1 and width 0, so they split the
			// row equally.
			if (mRequiredFeedbackAnswer != null
					&& mRequiredFeedbackAnswer.intValue() == 0) {
				LinearLayout subBtnLayout = new LinearLayout(mActivity);
				subBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
				LayoutParams halfWidthParams = new LayoutParams(0,
						LayoutParams.WRAP_CONTENT, 1.0f);
				mDidNotAttendBtn = new AzimovButton(mActivity, Typeface.DEFAULT_BOLD);
				mDidNotAttendBtn.setText(R.string.feedbacks_did_not_attend);
				mDidNotAttendBtn
						.setBackgroundResource(R.drawable.btn_default);
				mDidNotAttendBtn.setTextColor(getResources().getColor(
						R.color.default_btn_text_color));
				mDidNotAttendBtn.setTextSize(16);
				mDidNotAttendBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						FeedbackAnswer didNotAttendAnswer = new FeedbackAnswer(mActivity,
								mObjectId, mFeedbackSetId, -1);
						// Must be -1 before sendFeedbacks: it then keeps this "-1" instead of
						// writing "1", and it disables this button instead of submit.
						mRequiredFeedbackAnswer = -1;
						didNotAttendAnswer.setAnswer(Integer.toString(mRequiredFeedbackAnswer));
						didNotAttendAnswer.saveToDb();
						// Send data to server
						sendFeedbacks();
						BusProvider.getInstance().post(
								new FeedbackAnswers.OnRequiredFeedbackChanged());
					}
				});
				subBtnLayout.addView(mDidNotAttendBtn, halfWidthParams);
				subBtnLayout.addView(mSubmitButton, halfWidthParams);
				mContentLayout.addView(subBtnLayout, buttonParams);
			} else {
				mContentLayout.addView(mSubmitButton, buttonParams);
			}
			// If the object has been previously submitted, hide submit button
			// depending on allowsRepost
			if (hasOneOfAnswersSavedInDb()
					&& (!FeedbackSyncApi.getInstance().allowsRepost())) {
				mSubmitButton.setVisibility(View.GONE);
			}
		}
	}

	@SuppressWarnings("deprecation")
	/**
	 * Add a slider {@link SeekBar} to the row
	 * It takes resolution and maximum from options field, time range determines is maximum limited to the duration of the event
	 * 
	 * @param answerId Id for the answer in the feedback question array
	 * @param options Json with resolution, time_range and maximum properties
	 * @param answerVal Value of the answer fetched from the DB for this row
	 */
	private SeekBar addSlider(final int answerId, String options, String answerVal) {

		final LinearLayout sliderLayout = (LinearLayout)	View.inflate(getContext(), R.layout.feedback_slider, null);

		//Defaults
		final double DEFAULT_RESOLUTION = 0.25;
		// Progress unit: every progress step is worth 0.05. validResolution sets which multiples
		// count as valid answers. Both live in arrays and finals so the listeners below can read
		// them.
		final double RESOLUTION = 0.05;
		int maximumProgressValue = 0;
		final double[] validResolution = {DEFAULT_RESOLUTION};

		double counterValue = 0;
		final TextView counterView = (TextView) sliderLayout.findViewById(R.id.feedback_slider_counterTV);
		setSeekBarCounterText(counterView, counterValue);

		final SeekBar seekBar = (SeekBar) sliderLayout.findViewById(R.id.feedback_slider);

		//Parse the options json and calculate progressMax according to maximum/duration
		try {
			JSONObject optionsJson = new JSONObject(options);

			// optDouble gives NaN for a missing key, which keeps the 0.25 default.
			if (!Double.isNaN(optionsJson.optDouble("resolution"))) {
				validResolution[0] = optionsJson.optDouble("resolution");
			}

			int timeRange = optionsJson.optInt("time_range");

			//time_range is 1, calcuate duration and set as seekbar's maximum
			if (timeRange == 1) {
				//Get the durationInMinutes for the event
				Integer eventId = MathUtil.parseInteger(mObjectId, null);
				if (eventId != null) {
					Event event = new Event(eventId);
					// Worked example with resolution 0.25 and a 90-minute event:
					// (int)(60*0.25)=15, 90/15=6, 0.25/0.05=5, so max = max(5, 6*5) = 30, a top
					// value of 1.50 (hours). The lower bound is one valid step.
					int durationInMinutes = (int) DateUtil.getMinutesFromMilliseconds(event.timeDurationMs());

					//The duration in minutes converted to duration in hours (for resolution times hours),
					//then duration in resolution units, then duration in resolution division progress values
					maximumProgressValue = (int) Math.max(1 * (validResolution[0] / RESOLUTION),
							(durationInMinutes / (int) (60 * validResolution[0]))
									* (int) (validResolution[0] / RESOLUTION));
				}
			}

			// "max" overrides the time range and is in progress units: 40 gives a top value of
			// 2.00. With neither key, or non-JSON options, the maximum stays 0.
			int maximumValue = optionsJson.optInt("max");

			//Use the maximum if set
			if (maximumValue > 0) {
				maximumProgressValue = maximumValue;
			}

		} catch (JSONException e) {
			com.selbero.azimov.util.Log.e(TAG, "addSlider", e);
		}

		seekBar.setMax(maximumProgressValue);

		// The value at build time, used below to choose between a soft and a hard refresh.
		final double[] initialValue ={0};

		//Set the value and calculate the progress
		if (!TextUtils.isEmpty(answerVal)) {
			initialValue[0] = MathUtil.parseDouble(answerVal, 0.0);
			setSeekBarValue(seekBar, counterView, answerVal, RESOLUTION);
		}

		//Change listener for counter, sync on touch end
		SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				setCounterView(progress);
			}

			private void setCounterView(int progress) {
				BigDecimal newResolution = BigDecimal.valueOf(RESOLUTION);
				BigDecimal newProgress = BigDecimal.valueOf(progress);
				BigDecimal counterBigDecimal = newProgress.multiply(newResolution);
				setSeekBarCounterText(counterView, counterBigDecimal.doubleValue());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Refresh is soft unless the value moved between 0 and non-zero. For example, 0 to
				// 0.25 is hard and 0.25 to 0.5 is soft.
				boolean softRefresh = false;
				int progress = seekBar.getProgress();
				double validValue = getValidValue(progress);
				String validAnswer = String.valueOf(validValue);
				//Set the counter text and the progress
				setSeekBarValue(seekBar, counterView, validAnswer, RESOLUTION);

				FeedbackAnswer toSaveAnswer = mAnswers.get(answerId);
				toSaveAnswer.setAnswer(validAnswer);
				//Save answer to db if needed
				toSaveAnswer.saveToDb();

				//Do a soft refresh, except in the case when 0 was the first or last value
				if (initialValue[0] == validValue || initialValue[0] != 0 && validValue != 0) {
					softRefresh = true;
				}

				//Sync the answer
				autoSync(softRefresh);

			}

			//Ceil or floor the progress to fit the resolution
			private double getValidValue(int progress) {
				double calculatedValue = progress * RESOLUTION;
				double value = 0;
				while (value < calculatedValue) {
					value += validResolution[0];
				}
				if (value > (seekBar.getMax() * RESOLUTION)) {
					value = value - validResolution[0];
				} else {
					double floorValue = Math.max(0, value - validResolution[0]);
					double floorDiff = calculatedValue - floorValue;
					double ceilDiff = value - calculatedValue;
					if (floorDiff >= ceilDiff) {
						return value;
					} else {
						return floorValue;
					}
				}
				return value;
			}
		};


		seekBar.setOnSeekBarChangeListener(seekBarChangeListener);

		//Listener to set the notches according to resolution and values according to maximum
		//Also, position them relative to seekBar drawable metrics
		AzimovLinearLayout linearLayout = (AzimovLinearLayout) sliderLayout.findViewById(R.id.feedback_slider_layout);
		linearLayout.setOnSizeChangedListener(new AzimovLinearLayout.OnSizeChangedListener() {
			@Override
			public void onSizeChanged() {

				final RelativeLayout seekBarNotchesLayout = (RelativeLayout) sliderLayout.findViewById(R.id.feedback_slider_notches);
				final RelativeLayout seekBarNotchesTextLayout = (RelativeLayout) sliderLayout.findViewById(R.id.feedback_slider_notches_text);

				// onSizeChanged can fire many times; the notches are built once. Posting defers
				// the work until the seek bar has a measured width.
				boolean notchesInitialized = seekBarNotchesLayout.getChildCount() > 0;

				if (!notchesInitialized) {
					seekBarNotchesLayout.post(new Runnable() {
						@Override
						public void run() {
							//Get the seekBar thumb width
							int thumbSize = Reflect.getSeekBarThumbSize(getContext(), seekBar);
							int thumbOffset = thumbSize / 2;
							//Set padding on the notches layout so as to start and end the notches to take into account ultimate seek bar size
							seekBarNotchesLayout.setPadding(thumbOffset, 0, thumbOffset - 1, 0);

							int seekBarSize = seekBar.getMeasuredWidth() - thumbSize;

							//The valid progress value interval
							double counterMultipleInterval = (validResolution[0] / RESOLUTION);

							//Max progress value
							int max = seekBar.getMax();

							//The spacing between consecutive notches
							double progressOffset = (double) seekBarSize / (double) max;

							//The color for the notches
							Integer notchColor = Theme.GetColor.with(getContext()).res(R.color.row_title_textColor).getColor();

							//For each progress value from zero to the maximum of the bar
							for (int n = 0; n <= max; n++) {
								View progressNotch = new View(getContext());
								progressNotch.setBackgroundColor(notchColor);
								//Notches on valid values are taller
								int height = 1;
								// Valid values get a 5dp notch, for example every 5th step for
								// resolution 0.25. The others are 1px.
								if ((n % (counterMultipleInterval)) == 0) {
									height = Util.dpToPixel(5);
								}

								//Align to the bottom layout and set the left margin according to the calculated offset
								RelativeLayout.LayoutParams tick_params = new RelativeLayout.LayoutParams(1, height);
								int calculatedOffset = (int) (n * progressOffset);
								tick_params.setMargins(calculatedOffset, 0, 0, 0);
								tick_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

								seekBarNotchesLayout.addView(progressNotch, tick_params);
							}

							//Position of top previous text, used to avoid overlapping
							int previousTVend = 0;
							//Add values for the notches
							for (int n = 0; n <= max; n++) {
								//Label only the notches on valid values
								if ((n % counterMultipleInterval) == 0) {
									TextView textView = new AzimovTextView(getContext());
									textView.setTextColor(notchColor);
									//The value of the notch
									String notchValueText = String.valueOf(n * RESOLUTION);
									textView.setText(notchValueText);
									//Calculate the text view width
									float textWidth = textView.getPaint().measureText(notchValueText);

									RelativeLayout.LayoutParams text_view_params = new RelativeLayout.LayoutParams(
											LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

									int calculatedOffset = (int) (thumbOffset + (n * progressOffset) - textWidth / 2.0
											+ 1);
									// A label that would overlap the previous one is skipped.
									if (calculatedOffset > previousTVend) {
										text_view_params.setMargins(calculatedOffset, 0, 0, 0);
										seekBarNotchesTextLayout.addView(textView, text_view_params);
										//The end position of top text
										previousTVend = (int) (calculatedOffset + textWidth);
									}
								}
							}
						}
					});
				}
			}
		});

		//Add slider layout
		mFormsWrapper.addView(sliderLayout, (getChildLayoutParams()));

		return seekBar;
	}

	//As calculated, sets the counter text view to the string corresponding to the valueString,
	// as well as to the same progress in the seekBar
	private void setSeekBarValue(SeekBar seekBar, TextView counterView, final String valueString, double resolution) {
		// Unparseable text changes nothing. Progress is value/0.05, truncated.
		Double savedValue = MathUtil.parseDouble(valueString, null);
		if (savedValue != null) {
			setSeekBarCounterText(counterView, savedValue);
			int progressValue = (int) (savedValue / resolution);
			seekBar.setProgress(progressValue);
		}
	}

	private void setSeekBarCounterText(TextView counterTV, double value) {
		// Two decimals in the default locale, so some locales show a comma.
		String text = String.format("%.2f", value);
		counterTV.setText(text);
	}

	/**
	 * Creates and configure a {@link RadioGroup}
	 * @param answerId row id
	 * @param options json formatted string with all the available options for the group
	 * @param answerVal currently selected answer
	 * @return created {@link RadioGroup}
	 */
	private RadioGroup addSingle(final int answerId,
								 final String options,
								 final String answerVal) {
		// Options look like {"choices":[...]}. Each element is a JSON object with "key" and
		// "name", or plain text used as both. The stored answer is the key. A JSON error part-way
		// keeps earlier buttons and attaches no listener.
		final RadioGroup radioGroup = new RadioGroup(mActivity);
		radioGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		radioGroup.setOrientation(LinearLayout.VERTICAL);
		try {
			JSONObject optionsJson = new JSONObject(options);
			JSONArray choices = optionsJson.getJSONArray("choices");
			int choicesCount = choices.length();
			RadioButton radioButton;
			// filled when a choice from the radio group is selected
			RadioButton selectedRadioButton = null;
			for (int i = 0; i < choicesCount; i++) {
				String optionArrayElement = choices.getString(i);
				String key = getSingleJson(optionArrayElement, "key");
				String name = getSingleJson(optionArrayElement, "name");
				radioButton = new RadioButton(mActivity);
				radioButton.setTag(key);
				radioButton.setText(name);
				if (TextUtils.equals(key, answerVal)) {
					selectedRadioButton = radioButton;
				}
				radioGroup.addView(radioButton);
			}
			// Checked after the buttons are added so the group records the selection, which the
			// required check reads. This happens before the listener exists, so loading does not
			// save.
			if (selectedRadioButton != null) {
				selectedRadioButton.setChecked(true);
			}
			radioGroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group,
													 int checkedId) {
							FeedbackAnswer answer = mAnswers.get(answerId);
							RadioButton checkedItem = ((RadioButton) group
									.findViewById(checkedId));
							// RadioGroup gives each added button an id, which checkedId refers to;
							// the tag holds the choice key.
							String selectedAnswerId = (String) checkedItem.getTag();
							answer.setAnswer(selectedAnswerId);
							// Save to db if needed
							answer.saveToDb();
							//The autosync method
							autoSync();
						}
					});
		} catch (JSONException e) {
			com.selbero.azimov.util.Log.e(TAG, "addSingle", e);
		}
		// Add form
		mFormsWrapper.addView(radioGroup, getChildLayoutParams());
		return radioGroup;
	}

	/**
	 * Adds a check box per choice, read as addSingle reads them. The answer is a JSON array of the
	 * checked keys, or none when no box is checked.
	 */
	private LinearLayout addMulti(final int answerId, String options, String answerVal) {
		final LinearLayout checkBoxes = new LinearLayout(mActivity);
		checkBoxes.setOrientation(LinearLayout.VERTICAL);
		CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				JSONArray keys = getCheckedKeys(checkBoxes);
				FeedbackAnswer answer = mAnswers.get(answerId);
				answer.setAnswer(keys.length() == 0 ? null : keys.toString());
				answer.saveToDb();
				autoSync();
			}
		};
		try {
			String saved = answerVal == null ? "[]" : answerVal;
			JSONArray choices = new JSONObject(options).getJSONArray("choices");
			for (int i = 0; i < choices.length(); i++) {
				String key = getSingleJson(choices.getString(i), "key");
				CheckBox checkBox = new CheckBox(mActivity);
				checkBox.setTag(key);
				checkBox.setText(getSingleJson(choices.getString(i), "name"));
				// The saved answer is a JSON array of keys; checked before the listener is set, so
				// loading does not save
				checkBox.setChecked(saved.contains(JSONObject.quote(key)));
				checkBox.setOnCheckedChangeListener(listener);
				checkBoxes.addView(checkBox);
			}
		} catch (JSONException e) {
			com.selbero.azimov.util.Log.e(TAG, "addMulti", e);
		}
		mFormsWrapper.addView(checkBoxes, getChildLayoutParams());
		return checkBoxes;
	}

	private static JSONArray getCheckedKeys(ViewGroup checkBoxes) {
		JSONArray keys = new JSONArray();
		for (int i = 0; i < checkBoxes.getChildCount(); i++) {
			CheckBox checkBox = (CheckBox) checkBoxes.getChildAt(i);
			if (checkBox.isChecked()) {
				keys.put(checkBox.getTag());
			}
		}
		return keys;
	}

	/**
	 * Adds a spinner: a hint entry (the question's hint, else a plain one), then the choices read
	 * as addSingle reads them. Choosing one saves its key.
	 */
	private Spinner addDropdown(final int answerId, String hint, String options, final String answerVal) {
		List<SpinnerChoice> choices = new ArrayList<SpinnerChoice>();
		choices.add(new SpinnerChoice(null, TextUtils.isEmpty(hint) ? mActivity.getString(R.string.feedback_choose) : hint, true));
		int selected = 0;
		try {
			JSONArray json = new JSONObject(options).getJSONArray("choices");
			for (int i = 0; i < json.length(); i++) {
				String key = getSingleJson(json.getString(i), "key");
				if (TextUtils.equals(key, answerVal)) {
					selected = choices.size();
				}
				choices.add(new SpinnerChoice(key, getSingleJson(json.getString(i), "name")));
			}
		} catch (JSONException e) {
			com.selbero.azimov.util.Log.e(TAG, "addDropdown", e);
		}
		Spinner spinner = new Spinner(mActivity);
		spinner.setAdapter(new SpinnerChoiceAdapter(mActivity, choices));
		spinner.setSelection(selected);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				SpinnerChoice choice = (SpinnerChoice) parent.getItemAtPosition(position);
				FeedbackAnswer answer = mAnswers.get(answerId);
				// The spinner also reports the entry it starts on: the hint or the saved answer
				String current = answer.getAnswer() == null ? answerVal : answer.getAnswer();
				if (!choice.isHint && !TextUtils.equals(choice.key, current)) {
					answer.setAnswer(choice.key);
					answer.saveToDb();
					autoSync();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mFormsWrapper.addView(spinner, getChildLayoutParams());
		return spinner;
	}

	/**
	 * Returns the raw option when it is not JSON or lacks the field: "Red" yields "Red" for both
	 * key and name.
	 */
	private String getSingleJson(String option, String fieldName) {
		String out = option;
		try {
			JSONObject jObject = new JSONObject(option);
			out = jObject.getString(fieldName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return out;
	}

	private LinearLayout addIndexRatingRating(final int answerIdx, String answerVal,
			Cursor indexResults) {
		LinearLayout locationRating = null;
		// No cursor or no rows returns null, so nothing is added or tracked.
		if (indexResults != null && indexResults.getCount() != 0) {
			LayoutInflater inflater = LayoutInflater.from(mActivity);
			locationRating = new LinearLayout(mActivity);
			locationRating.setOrientation(LinearLayout.VERTICAL);
			JSONObject loadedLocJson = null;
			// See if the rating answer exist
			if (!TextUtils.isEmpty(answerVal)) {
				try {
					loadedLocJson = new JSONObject(answerVal);
				} catch (JSONException e) {
					com.selbero.azimov.util.Log.e(TAG, "addIndexRatingRating", e);
				}
			}
			// A single JSON object maps each index serial to its rating and is shared by all rows,
			// e.g. {"12":"4"}. Every change rewrites the whole object. The scale bar stores "4"
			// and the rating bar stores "4.0".
			final JSONObject json = loadedLocJson == null ? new JSONObject()
					: loadedLocJson;
			// Add a row and a rating bar for each index
			while (indexResults.moveToNext()) {
				final String locationSerial = Long.toString(indexResults
						.getLong(Index.PROJECTION_INDEX.index("_id")));
				String locationName = indexResults
						.getString(Index.PROJECTION_INDEX
								.index("event_type.name"));
				String locationSubtitle = indexResults
						.getString(Index.PROJECTION_INDEX
								.index("event_type.subtitle"));
				String locationImgUrl = indexResults
						.getString(Index.PROJECTION_INDEX
								.index("event_type.picture_url"));
				View feedbackRow = ViewUtil.MakeRowItem.with(mActivity, locationName)
						.setSubtitle(locationSubtitle)
						.setThumbnailUrl(locationImgUrl)
						.setThumbnailDefault(R.drawable.placeholder_generic_index)
						.getView();
				View divider = feedbackRow.findViewById(R.id.divider);
				divider.setVisibility(View.GONE);
				locationRating.addView(feedbackRow);
				View indexRate;
				// Set max as 5
				if (Settings.getBoolean("CONFIG_feedback_use_scale_rating", false)) {
					indexRate = new ScaleRatingBar(mActivity, MAX_RATING);
					if (json.has(locationSerial)) {
						((ScaleRatingBar) indexRate).setRating(json.optInt(
								locationSerial, -1));
					}
					((ScaleRatingBar) indexRate).setOnRatingChangeListener(new ScaleRatingBar.OnRatingChangedListener() {
						@Override
						public void onRatingChanged(int newRating) {
							FeedbackAnswer answer = mAnswers.get(answerIdx);
							try {
								json.put(locationSerial, Integer.toString(newRating));
								answer.setAnswer(json.toString());
								answer.saveToDb();
								autoSync();

							} catch (JSONException e) {
								com.selbero.azimov.util.Log.e(TAG, "addIndexRatingRating", e);
							}
						}
					});
				} else {
					View customView = inflater.inflate(R.layout.generic_ratingbar, null, false);
					RatingBar ratingBar = (RatingBar) customView.findViewById(R.id.genericRatingBar);
					ratingBar.setMax(MAX_RATING);
					ratingBar.setStepSize(1.0f);
					if (json.has(locationSerial)) {
						ratingBar.setRating(Double.valueOf(
								json.optDouble(locationSerial, -1)).floatValue());
					}
					indexRate = customView;
					ratingBar
							.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
								@Override
								public void onRatingChanged(RatingBar ratingBar,
															float rating, boolean fromUser) {
									if (fromUser) {
										FeedbackAnswer answer = mAnswers.get(answerIdx);
										try {
											json.put(locationSerial,
													Float.toString(rating));
											answer.setAnswer(json.toString());
											// Save to db if needed
											answer.saveToDb();
											// The autosync method
											autoSync();
										} catch (JSONException e) {
											com.selbero.azimov.util.Log.e(TAG,
													"addIndexRatingRating", e);
										}
									}
								}
							});
				}
				locationRating.addView(indexRate);
			}
			indexResults.close();

			// Add layout
			mFormsWrapper.addView(locationRating, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		} else if (indexResults != null) {
			indexResults.close();
		}
		return locationRating;
	}

	/*
	 * Auto-syncs with a soft refresh
	 */
	private void autoSync() {
		// Plain answer changes always use a soft refresh.
		autoSync(true);
	}

	/**
	 * Handles auto-syncing for all feedback question contained by the view group
	 * 
	 * @param softRefresh
	 *            whether a soft refresh should be used
	 */
	private void autoSync(final boolean softRefresh) {
		// Does nothing while auto-sync is off. When not logged in, it logs in first and retries
		// with the same flag; a failed or cancelled login drops the sync.
		if (FeedbackSyncApi.getInstance().isAutoSyncEnabled()) {
			// Check if attendee is logged in
			if (!AttendeeApi.getInstance().isLoggedIn(getContext())) {
				// Login
				AttendeeApi.getInstance().login(mActivity,
						new AttendeeApi.OnAttendeeActivatedListener() {

							@Override
							public void onAttendeeActivated(boolean justCreated) {
								autoSync(softRefresh);
							}

							@Override
							public void onFail() {
								// Do nothing
							}

							@Override
							public void onCancel() {
								// Do nothing
							}
						});
			} else {
				// The sync runs with no callback; listeners learn of the change from the posted
				// event.
				FeedbackSyncApi.getInstance().sync(mActivity, null);
				FeedbackAnswers.OnFeedbackChanged feedbackChangedEvent = new FeedbackAnswers.OnFeedbackChanged();
				feedbackChangedEvent.objectSerial = mObjectId;
				feedbackChangedEvent.softRefresh = softRefresh;
				BusProvider.getInstance().post(feedbackChangedEvent);
			}
		}
	}

	/**
	 * Method to allow customization
	 */
	protected void setSubmitButton(Button button) {
		button.setText(this.getResources().getString(R.string.submit_feedback));
	}

	/**
	 * Shows an Alert Dialog if enabled to ask the user the confirmation of the
	 * feedback when clicking submit button
	 */
	final void showConfirmationDialog() {
		new AlertDialog.Builder(mActivity)
				.setTitle(R.string.feedback_dialog_title)
				.setMessage(R.string.feedback_confirmation)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						sendFeedbacks();
					}
				}).create().show();
	}

	/**
	 * Sends the feedback answers
	 */
	private void sendFeedbacks() {
		// "1" under question serial -1 marks the required feedback as given; an existing -1 (did
		// not attend) is left as it is.
		if (mRequiredFeedbackAnswer == null || mRequiredFeedbackAnswer.intValue() == 0) {
			FeedbackAnswer requiredAnswer = new FeedbackAnswer(mActivity, mObjectId, mFeedbackSetId, -1);
			requiredAnswer.setAnswer(Integer.toString(1));
			// Save to db if needed
			requiredAnswer.saveToDb();
			BusProvider.getInstance().post(new FeedbackAnswers.OnRequiredFeedbackChanged());
		}
		final Button activeButton = (mRequiredFeedbackAnswer != null && mRequiredFeedbackAnswer
				.intValue() == -1) && mDidNotAttendBtn != null ? mDidNotAttendBtn
				: mSubmitButton;
		// Disable while submitting
		activeButton.setEnabled(false);
		activeButton.setText(R.string.submiting);
		final FeedbackSyncApi feedbackSyncApi = FeedbackSyncApi.getInstance();
		// Always goes through login, even when already logged in, before anything is synced.
		AttendeeApi.getInstance().login(mActivity,
				new AttendeeApi.OnAttendeeActivatedListener() {

					@Override
					public void onAttendeeActivated(boolean justCreated) {
						// Post to UI thread
						Util.runOnUiThread(mActivity, new Runnable() {

							@Override
							public void run() {
								// Show the progress in the Action Bar
								mIndicatorToken = new ActionBarIndicatorToken(
										true);
								BusProvider.post(mIndicatorToken);

								// Sync with callback
								feedbackSyncApi.setObjectId(mObjectId);
								feedbackSyncApi.setFeedbackSet(mFeedbackSetId);
								// Passes the live mAnswers list, not a copy made here.
								feedbackSyncApi.setAnswers(mAnswers);
								feedbackSyncApi.sync(mActivity,
										new OnFinishListener() {

											@Override
											public void onFinish(
													Boolean success) {
												// Remove the progress in the
												// action bar
												mIndicatorToken.setShow(false);
												BusProvider
														.post(mIndicatorToken);

												// Handle into UI if needed
												if (success) {
													// Post to UI thread
													Util.runOnUiThread(mActivity, new Runnable() {
														@Override
														public void run() {
															// The set's own confirmation text, else the default one.
															ViewUtil.displayMsgOnUI(mActivity, mQuestionSet.getOptions().optString("submitted_confirmation_text",
																	getContext().getString(R.string.feedback_submit_successful)), Style.INFO);
															// Without reposting, the form is rebuilt.
															// mDataSetInit must be cleared before initDataSet,
															// or that call returns immediately.
															if (!feedbackSyncApi.allowsRepost()) {
																mSubmitButton.setVisibility(View.GONE);
																// Hide answers
																// form
																mFormsWrapper.setVisibility(View.GONE);
																// Refresh
																refreshViewGroup();
																// Allow the data
																// set to be rebuilt
																mDataSetInit = false;
																// Rebuild the forms
																initDataSet(mObjectId, mFeedbackSetId);
															} else {
																mSubmitButton.setEnabled(true);
																mSubmitButton.setText(R.string.submit_feedback);
															}
															if (mDidNotAttendBtn != null) {
																mDidNotAttendBtn.setVisibility(View.GONE);
															}

															// Feedback has been sent, inform otto so that sync can be initiated, if needed
															BusProvider.post(new FeedbackSyncApi.FeedbackSent());
														}
													});
												} else {
													// Post to UI thread
													Util.runOnUiThread(
															mActivity,
															new Runnable() {

																@Override
																public void run() {
																	// Display
																	// msg
																	Toast.makeText(
																			mActivity,
																			R.string.feedback_submit_failed,
																			Toast.LENGTH_LONG)
																			.show();

																	// Restore
																	// the label
																	// and enable
																	// the button
																	Button button;
																	if ((mRequiredFeedbackAnswer != null) && (mRequiredFeedbackAnswer.intValue() == -1) && mDidNotAttendBtn != null) {
																		button = mDidNotAttendBtn;
																		button.setText(R.string.feedbacks_did_not_attend);
																	} else {
																		button = mSubmitButton;
																		button.setText(R.string.submit_feedback);
																	}
																	button.setEnabled(true);
																}
															});
												}

											}
										});
							}
						});
					}

					@Override
					public void onFail() {
						com.selbero.azimov.util.Log.e(TAG, "Login failed");
						// Give the button back for a retry
						activeButton.setText(activeButton == mSubmitButton ? R.string.submit_feedback : R.string.feedbacks_did_not_attend);
						activeButton.setEnabled(true);
					}

					@Override
					public void onCancel() {
						activeButton.setText(activeButton == mSubmitButton ? R.string.submit_feedback : R.string.feedbacks_did_not_attend);
						activeButton.setEnabled(true);
					}
				});
	}

	/**
	 * A simple class to check the validity of the answered questions
	 * 
	 * @param forms
	 * @return true if all required fields contain their respective answer
	 */
	private boolean hasAnsweredMandatoryQuestions(ArrayList<View> forms) {
		// Starts true, so no forms or no required forms pass. The first unanswered required form
		// ends the check.
		Boolean answered = true;
		for (View form : forms) {
			Boolean required = (Boolean) form
					.getTag(R.id.tag_feedback_question_required);
			if (required == null || !required) {
				continue;
			}

			// Check for answer
			if (form instanceof EditText) {
				answered = !TextUtils.isEmpty(((EditText) form).getText()
						.toString());
			} else if (form instanceof RatingBar) {
				answered = ((RatingBar) form).getRating() > 0;
			} else if (form instanceof ScaleRatingBar) {
				answered = ((ScaleRatingBar) form).getRating() > 0;
			} else if (form instanceof RadioGroup) {
				// RadioGroup is a LinearLayout, so it must be tested before the LinearLayout
				// branch.
				answered = ((RadioGroup) form).getCheckedRadioButtonId() >= 0;
			} else if (form instanceof Spinner) {
				// The first entry is the hint
				answered = ((Spinner) form).getSelectedItemPosition() > 0;
			} else if (form instanceof LinearLayout && ((LinearLayout) form).getChildAt(0) instanceof CheckBox) {
				answered = getCheckedKeys((LinearLayout) form).length() > 0;
			} else if (form instanceof SeekBar) {
				//Check if the slider progress bar was touched
				answered = ((SeekBar) form).getProgress() > 0;
			} else if (form instanceof LinearLayout) {
				// In this case, have to check all the rating bars
				for (int i = 0; i < ((LinearLayout) form).getChildCount(); i++) {
					View view = ((LinearLayout) form).getChildAt(i);
					if (view instanceof ScaleRatingBar) {
						if (((ScaleRatingBar) view).getRating() > 0) {
							answered = true;
						} else {
							answered = false;
							break;
						}
					} else {
						View rateView = view.findViewById(R.id.genericRatingBar);
						if (rateView instanceof RatingBar) {
							if (((RatingBar) rateView).getRating() > 0) {
								answered = true;
							} else {
								answered = false;
								break;
							}
						}
					}
				}
			}
			if (!answered) {
				break;
			}
		}
		return answered;
	}

	public static boolean isFeedbackVisible(Event event) {
		boolean isFeedbackVisible = true;
		long eventStartTime = event.timeStart().getTime();
		// Settings are in seconds, and 0 turns each bound off. For example, a start offset of 600
		// hides feedback until 10 minutes after the start; a buffer of 3600 hides it from one hour
		// after the end.
		long feedbackOffsetTime = Settings.getLong("CONFIG_feedback_time_start_offset", 0L) * 1000;
		long currentTime = System.currentTimeMillis();
		if (feedbackOffsetTime != 0 && currentTime < eventStartTime + feedbackOffsetTime) {
			isFeedbackVisible = false;
		}
		feedbackOffsetTime = Settings.getLong("CONFIG_feedback_hide_past_event_buffer_seconds", 0L) * 1000;
		long eventStopTime = event.timeStop().getTime();
		if (feedbackOffsetTime != 0 && currentTime > eventStopTime + feedbackOffsetTime) {
			isFeedbackVisible = false;
		}
		return isFeedbackVisible;
	}

	/**
	 * toString returns name because ArrayAdapter shows toString. isHint marks the placeholder
	 * entry.
	 */
	private class SpinnerChoice {
		String key;
		String name;
		boolean isHint;

		private SpinnerChoice(String key, String name) {
			this.key = key;
			this.name = name;
			this.isHint = false;
		}

		private SpinnerChoice(String key, String name, boolean isHint) {
			this.key = key;
			this.name = name;
			this.isHint = isHint;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	/**
	 * Hint color is set on every call because views are recycled and would keep an earlier color.
	 */
	private class SpinnerChoiceAdapter extends ArrayAdapter<SpinnerChoice> {
		public SpinnerChoiceAdapter(Context context, List<SpinnerChoice> objects) {
			super(context, android.R.layout.simple_spinner_item, objects);
			setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = super.getView(position, convertView, parent);
			grayOutHint(position, v);
			return v;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			View v = super.getDropDownView(position, convertView, parent);
			grayOutHint(position, v);
			return v;
		}

		private void grayOutHint(int position, View v) {
			SpinnerChoice choice = getItem(position);
			TextView spinnerTextView = (TextView) v.findViewById(android.R.id.text1);
			spinnerTextView.setTextColor(choice.isHint ? Color.GRAY : Color.BLACK);
		}

	}
}
