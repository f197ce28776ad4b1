/*
 * The left navigation (nav#mainMenu): a section header (span.menu) opens or closes its list; the
 * section holding the current page (li.on) starts open.
 */
define(['jquery'], function ($) {
	'use strict';
	$(function () {
		var $menu = $('#mainMenu');
		$menu.find('span.menu').each(function () {
			var $item = $(this).parent('li');
			$item.toggleClass('open', $item.hasClass('on'));
			$item.children('ul').toggle($item.hasClass('on'));
		});
		$menu.on('click', 'span.menu', function () {
			var $item = $(this).parent('li');
			$item.toggleClass('open');
			$item.children('ul').toggle($item.hasClass('open'));
		});
	});
	return {};
});
