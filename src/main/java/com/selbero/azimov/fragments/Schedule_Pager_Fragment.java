package com.selbero.azimov.fragments;

/**
 * The schedule (old name Events_ListToday_Activity_Fragment): the event list, of all events
 * unless the nav names a category.
 */
public class Schedule_Pager_Fragment extends EventList_Activity_Fragment {
}
