package com.melmebex.help;

/**
 * The HELP module's screen: the support-ticket form.
 */
public class HelpFragment extends TicketFragment {
}
