/*
 * The manual window (help/main): a top-level menu entry (href "#none") opens and closes its list;
 * the entry of the page shown in the iframe.helpMain (a menu link or the helpUrl it opened with)
 * is marked "on".
 */
define(['jquery'], function ($) {
	'use strict';
	$(function () {
		var $nav = $('nav');
		var $frame = $('iframe.helpMain');

		function mark() {
			var href = $frame[0].contentWindow.location.href;
			$nav.find('li.on').removeClass('on');
			$nav.find('a[target=helpMain]').filter(function () { return this.href === href; }).closest('li').addClass('on');
		}

		$nav.on('click', 'a[href="#none"]', function (e) {
			e.preventDefault();
			$(this).next('ul').toggle();
		});
		$frame.on('load', mark);
		mark();
	});
});
