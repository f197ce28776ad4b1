/*
 * checkall(container, selector): inside each container, the header box input.checkall checks or
 * clears every enabled box matching selector and follows their state.
 */
define(['jquery'], function ($) {
	'use strict';

	// [name=a.b] is not a valid selector: quote attribute values that are not quoted
	function quote(selector) {
		return selector.replace(/\[([\w-]+)=([^\]"']+)\]/g, '[$1="$2"]');
	}

	return function (container, selector) {
		selector = quote(selector);
		$(function () {
			$(container).each(function () {
				var $container = $(this);
				var $all = $container.find('input.checkall');
				if (!$all.length) {
					return;
				}
				function boxes() {
					return $container.find(selector).filter(':enabled');
				}
				function follow() {
					var $boxes = boxes();
					$all.prop('checked', $boxes.length > 0 && $boxes.filter(':checked').length === $boxes.length);
				}
				$all.on('change', function () {
					boxes().prop('checked', this.checked);
				});
				$container.on('change', selector, follow);
				follow();
			});
		});
	};
});
