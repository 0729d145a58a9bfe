/*
 * Turns one row of a details-display cursor into a DetailsSection for a given data object and
 * view. getDetailsSectionFrom stores the row and checks its access restriction, plus the event's
 * feedback visibility for event feedback rows. It then builds either a data-extension section or a
 * section chosen by the row's display style, and attaches the loader callback. The row is held in
 * mSectionInfo and read by column position, so every helper depends on that call having set it
 * first and on the cursor still sitting on that row. Subclasses can override the protected hooks
 * to substitute the header, data-extension or style-specific sections.
 */
package com.selbero.azimov.factories;

import android.database.Cursor;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import com.selbero.azimov.Controller;
import com.selbero.azimov.interfaces.DetailsSection;
import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.DetailsDisplay;
import com.selbero.azimov.model.Event;
import com.selbero.azimov.model.Index;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.pojo.sections.AddTagsSection;
import com.selbero.azimov.pojo.sections.AddressSection;
import com.selbero.azimov.pojo.sections.CategoriesSection;
import com.selbero.azimov.pojo.sections.DataExtensionSection;
import com.selbero.azimov.pojo.sections.DeepMapSection;
import com.selbero.azimov.pojo.sections.FavoriteSection;
import com.selbero.azimov.pojo.sections.HeaderSectionImpl;
import com.selbero.azimov.pojo.sections.InvalidSection;
import com.selbero.azimov.pojo.sections.LivePollSection;
import com.selbero.azimov.pojo.sections.LiveRadarSection;
import com.selbero.azimov.pojo.sections.LiveStreamSection;
import com.selbero.azimov.pojo.sections.LongHeaderSectionImpl;
import com.selbero.azimov.pojo.sections.MapSection;
import com.selbero.azimov.pojo.sections.NotesSection;
import com.selbero.azimov.pojo.sections.ParentObjSection;
import com.selbero.azimov.pojo.sections.ParticipantsSection;
import com.selbero.azimov.pojo.sections.ReminderSection;
import com.selbero.azimov.pojo.sections.ScheduleSection;
import com.selbero.azimov.pojo.sections.ShareMyScheduleSection;
import com.selbero.azimov.pojo.sections.ShareSection;
import com.selbero.azimov.pojo.sections.SponsorSection;
import com.selbero.azimov.pojo.sections.SubEventSection;
import com.selbero.azimov.pojo.sections.SubIndexByGroupSection;
import com.selbero.azimov.pojo.sections.SubIndexSection;
import com.selbero.azimov.pojo.sections.SubVenuesSection;
import com.selbero.azimov.pojo.sections.TagsSection;
import com.selbero.azimov.pojo.sections.TicketsSection;
import com.selbero.azimov.pojo.sections.TwitterSection;
import com.selbero.azimov.services.Restrictions;
import com.selbero.azimov.util.DeepMapSettings;
import com.selbero.azimov.view.FeedbackViewGroup;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsSectionFactory {

  protected final DataObject mDataObject;
  protected final DetailsView mView;
  /**
   * Current section row. It is replaced on every getDetailsSectionFrom call, so one factory
   * handles rows one at a time.
   */
  protected Cursor mSectionInfo;
  private final LoaderManager.LoaderCallbacks<Cursor> mCallBack;

  public DetailsSection getDetailsSectionFrom(Cursor sectionInfo) {
    DetailsSection section = null;
    mSectionInfo = sectionInfo;
    // Hidden rows return null, which callers must handle. Visible rows always get a non-null
    // section, because every branch of createSection constructs one.
    if (checkIfSectionVisible()) {
      section = createSection();
      section.setLoaderCallback(mCallBack);
    }
    return section;
  }

  public DetailsSectionFactory(DataObject dataObject, DetailsView view,
          LoaderManager.LoaderCallbacks<Cursor> callback) {
    mDataObject = dataObject;
    mView = view;
    mCallBack = callback;
  }

  private DetailsSection createSection() {
    final DetailsSection section;

    // Data-extension detection wins over the display style, so a row with an adapter name or a url
    // or feedback_set option never reaches the style switch.
    if (isDataExtensionAdapter()) {
      section = getDataExtensionSection();
    } else {
      section = getSectionFromStyle();
    }

    return section;
  }

  protected DataExtensionSection getDataExtensionSection() {
    return new DataExtensionSection(mSectionInfo, mView, mDataObject);
  }

  private DetailsSection getSectionFromStyle() {
    // Column 2 holds the style string. The cast assumes that the parsed style is an EStyle.
    final String styleString = mSectionInfo.getString(2);
    final DetailsDisplay.DisplayStyle displayStyle = DetailsDisplay.DisplayStyle.with(styleString);
    final DetailsDisplay.EStyle style = (DetailsDisplay.EStyle) displayStyle.getStyle();
    return getSectionFrom(style);
  }

  protected DetailsSection getSectionFrom(DetailsDisplay.EStyle style) {
    final DetailsSection section;

    // Styles without a case here, FEEDBACK among them, fall to InvalidSection unless a subclass
    // overrides this method.
    switch (style) {
      case HEADER_LONGBREATHED_TITLE_AND_CATEGORY:
        section = new LongHeaderSectionImpl(mSectionInfo, mView, mDataObject);
        break;
      // Both header variants go through one hook so that subclasses can swap the header
      // implementation.
      case HEADER:
      case HEADER_CENTERED_TITLE:
        section = getHeaderSection();
        break;
      case ADD_FAVORITE:
        section = new FavoriteSection(mSectionInfo, mView, mDataObject);
        break;
      case SCHEDULE:
        section = new ScheduleSection(mSectionInfo, mView, mDataObject);
        break;
      case NOTES:
        section = new NotesSection(mSectionInfo, mView, mDataObject);
        break;
      case PARENT_OBJS:
        section = new ParentObjSection(mSectionInfo, mView, mDataObject);
        break;
      case VENUE_MAP:
        section = getMapSection();
        break;
      case PARTICIPANTS:
        section = new ParticipantsSection(mSectionInfo, mView, mDataObject);
        break;
      case SESSION_LIVE_STREAM:
        section = new LiveStreamSection(mSectionInfo, mView, mDataObject);
        break;
      case SESSION_LIVE_RADAR:
        section = new LiveRadarSection(mSectionInfo, mView, mDataObject);
        break;
      case SESSION_LIVE_POLLS:
        section = new LivePollSection(mSectionInfo, mView, mDataObject);
        break;
      case SESSION_LIVE_TWITTER:
        section = new TwitterSection(mSectionInfo, mView, mDataObject);
        break;
      case ACTION_ADDRESS:
        section = new AddressSection(mSectionInfo, mView, mDataObject);
        break;
      case ACTION_TICKETS:
        section = new TicketsSection(mSectionInfo, mView, mDataObject);
        break;
      case SHARE:
        section = new ShareSection(mSectionInfo, mView, mDataObject);
        break;
      case CATEGORIES:
        section = new CategoriesSection(mSectionInfo, mView, mDataObject);
        break;
      case SUBEVENTS:
        section = new SubEventSection(mSectionInfo, mView, mDataObject);
        break;
      case SUBVENUES:
        section = new SubVenuesSection(mSectionInfo, mView, mDataObject);
        break;
      case SHARE_MY_SCHEDULE:
        section = new ShareMyScheduleSection(mSectionInfo, mView, mDataObject);
        break;
      case ADD_REMINDER:
        section = new ReminderSection(mSectionInfo, mView, mDataObject);
        break;
      case SUBINDEX_COMBINED:
        section = new SubIndexSection(mSectionInfo, mView, mDataObject);
        break;
      case SUBINDEX_BY_GROUP:
        section = new SubIndexByGroupSection(mSectionInfo, mView, mDataObject);
        break;
      case ADD_TAG:
        section = new AddTagsSection(mSectionInfo, mView, mDataObject);
        break;
      case TAGS:
        section = new TagsSection(mSectionInfo, mView, mDataObject);
        break;
      case SPONSORS:
        section = new SponsorSection(mSectionInfo, mView, mDataObject);
        break;
      default:
        section = new InvalidSection();
        break;
    }
    return section;

  }

  protected HeaderSectionImpl getHeaderSection() {
    return new HeaderSectionImpl(mSectionInfo, mView, mDataObject);
  }

  private DetailsSection getMapSection() {
    final DeepMapSettings settings = DeepMapSettings.getInstance();
    // The deep map is used only when it is enabled globally and the object's venue region is in
    // it; otherwise the plain MapSection is returned.
    boolean hasDeepMap = settings.isEnabled() && hasDeepMap();
    return hasDeepMap ? new DeepMapSection(mSectionInfo, mView, mDataObject) : new MapSection(mSectionInfo, mView, mDataObject);
  }

  /**
   * Resolves the relevant venue by object type: a venue checks itself, an event uses its venue
   * serial, and an event_type Index uses its venue field. Any other type reports false.
   */
  private boolean hasDeepMap() {
    boolean hasDeepMap = false;
    if (mDataObject.isType("venue")) {
      Venue venue = (Venue) mDataObject;
      hasDeepMap = venue.isRegionInDeepMap();
    } else if (mDataObject.isType("event")) {
      Event event = (Event) mDataObject;
      long serial = event.venueSerial();
      Venue venue = new Venue(serial);
      hasDeepMap = venue.isRegionInDeepMap();
    } else if (mDataObject.isType("event_type")) {
      Index index = (Index) mDataObject;
      long serial = index.venue();
      Venue venue = new Venue(serial);
      hasDeepMap = venue.isRegionInDeepMap();
    }
    return hasDeepMap;
  }

  /**
   * Parses section style options leniently: null, empty or malformed JSON all yield an empty
   * object, so callers can call has() without null checks.
   */
  public static JSONObject getStyleOptions(String strOptions) {
    JSONObject options = new JSONObject();
    if (!TextUtils.isEmpty(strOptions)) {
      try {
        options = new JSONObject(strOptions);
      } catch (JSONException e) {
      }
    }
    return options;

  }

  private boolean isDataExtensionAdapter() {
    // Column 3 holds the adapter name and column 4 holds the style options string.
    String adapter = mSectionInfo.getString(3);
    JSONObject options = getStyleOptions(mSectionInfo.getString(4));
    return (!TextUtils.isEmpty(adapter) || options.has("url") || options.has("feedback_set"));
  }

  protected boolean checkIfSectionVisible() {
    boolean isVisible;

    // Column 5 carries the access restriction, which Restrictions evaluates.
    final String accessRestriction = mSectionInfo.getString(5);
    isVisible = notRestricted(accessRestriction);

    // Feedback sections of events are further limited by the event's feedback visibility
    if (isVisible && (mDataObject instanceof Event)) {
      final String styleString = mSectionInfo.getString(2);
      final DetailsDisplay.DisplayStyle displayStyle = DetailsDisplay.DisplayStyle.with(styleString);
      final DetailsDisplay.IStyle style = displayStyle.getStyle();

      // Only the FEEDBACK style is narrowed further; other event sections keep the restriction
      // result.
      if (DetailsDisplay.EStyle.FEEDBACK.equals(style)) {
        Event event = (Event) mDataObject;
        isVisible = FeedbackViewGroup.isFeedbackVisible(event);
      }
    }
    return isVisible;
  }

  /**
   * Protected so that subclasses can change how the access list is evaluated. It uses the
   * application context from Controller rather than the view.
   */
  protected boolean notRestricted(String acl) {
    return Restrictions.getInstance().isAllowed(Controller.getContext(), acl);
  }
}
