/*
 * The running configuration of a server (layouts/runtime, a page asked with ?__runtime=server):
 * read only, so the fields of #contentArea are disabled; its links keep __runtime, so the next
 * page shows the same server.
 */
define(['jquery'], function ($) {
	'use strict';
	$(function () {
		var runtime = (/[?&]__runtime=([^&#]*)/.exec(window.location.search) || [])[1];
		$('#contentArea :input').prop('disabled', true);
		if (runtime) {
			$('#contentArea a[href^="/"]').attr('href', function (i, href) {
				return href + (href.indexOf('?') < 0 ? '?' : '&') + '__runtime=' + runtime;
			});
		}
	});
});
