/*
 * Gives each question type a fixed case number from 1 to 9, indexed by the enum's ordinal, so a
 * switch can branch on that number. The table is sized to the enum and filled once when the class
 * loads. Any type not set here keeps the default 0.
 */
package com.selbero.azimov.view;

import com.selbero.azimov.model.FeedbackQuestionObj;

class FeedbackQuestionTypeSwitchMap
{
  // Maps each question type ordinal to its switch case
  static final int[] QUESTION_TYPE_SWITCH_MAP = new int[FeedbackQuestionObj.FeedbackQuestionType.values().length];

  /**
   * Each assignment has its own try, so a constant missing at run time (NoSuchFieldError) skips
   * only its own slot and the other slots are still filled.
   */
  static
  {
    try
    {
      QUESTION_TYPE_SWITCH_MAP[FeedbackQuestionObj.FeedbackQuestionType.NUMBER.ordinal()] = 1;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      QUESTION_TYPE_SWITCH_MAP[FeedbackQuestionObj.FeedbackQuestionType.DESCRIPTION.ordinal()] = 2;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      QUESTION_TYPE_SWITCH_MAP[FeedbackQuestionObj.FeedbackQuestionType.YESNO.ordinal()] = 3;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      QUESTION_TYPE_SWITCH_MAP[FeedbackQuestionObj.FeedbackQuestionType.SLIDER.ordinal()] = 4;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      QUESTION_TYPE_SWITCH_MAP[FeedbackQuestionObj.FeedbackQuestionType.SINGLE.ordinal()] = 5;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      QUESTION_TYPE_SWITCH_MAP[FeedbackQuestionObj.FeedbackQuestionType.MULTI.ordinal()] = 6;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      QUESTION_TYPE_SWITCH_MAP[FeedbackQuestionObj.FeedbackQuestionType.EVENT_TYPE_LINK.ordinal()] = 7;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      QUESTION_TYPE_SWITCH_MAP[FeedbackQuestionObj.FeedbackQuestionType.BUTTON.ordinal()] = 8;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      QUESTION_TYPE_SWITCH_MAP[FeedbackQuestionObj.FeedbackQuestionType.DROPDOWN.ordinal()] = 9;
    }
    catch (NoSuchFieldError e)
    {
    }
  }
}
