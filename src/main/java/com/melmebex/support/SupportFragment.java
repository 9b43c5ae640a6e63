package com.melmebex.support;

import com.melmebex.help.TicketFragment;

/**
 * The SUPPORT module's screen: the same support-ticket form as HELP.
 */
public class SupportFragment extends TicketFragment {
}
