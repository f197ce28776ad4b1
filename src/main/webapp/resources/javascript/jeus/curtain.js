/*
 * The overlay (div#curtain) that blocks the page while a form is being submitted; hidden again
 * when the page is shown (also when coming back through the browser history).
 */
define(['jquery'], function ($) {
	'use strict';
	var $curtain = $('#curtain');
	var timer = null;

	function hide() {
		$curtain.removeClass('on');
		if (timer) {
			clearTimeout(timer);
			timer = null;
		}
	}

	$(document).on('submit', 'form', function (e) {
		if (e.isDefaultPrevented()) {
			return;
		}
		$curtain.addClass('on');
		// a response that is a download leaves the page as it is
		timer = setTimeout(hide, 10000);
	});
	$(window).on('pageshow', hide);
	hide();

	return { show: function () { $curtain.addClass('on'); }, hide: hide };
});
