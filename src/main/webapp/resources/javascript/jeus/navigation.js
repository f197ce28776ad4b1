/*
 * navigation(url): the server file picker. A button.navigation next to an input or textarea opens a dialog
 * that posts path, directoryOnly and multiple to url ({ctx}/navigation) and shows the listed directory;
 * a directory link re-posts its path; OK writes the chosen path(s) into the input (one a line when multiple).
 */
define(['jquery', 'bundle', 'jquery-ui'], function ($, bundle) {
	'use strict';
	return function (url) {
		$(function () {
			$(document).on('click', 'button.navigation', function (e) {
				e.preventDefault();
				var $button = $(this);
				var $target = $button.closest('.td').find('input[type=text], textarea').first();
				var multiple = $button.attr('data-multiple') === 'true';
				var directoryOnly = $button.attr('data-directory-only') === 'true';
				var $dialog = $('<div class="jeusDialog navigationDialog"></div>').appendTo('body');

				function load(path) {
					var data = { directoryOnly: directoryOnly, multiple: multiple };
					if (path !== null) {
						data.path = path;
					}
					$.post(url, data, null, 'html').done(function (html) {
						$dialog.html(html);
					});
				}

				$dialog.on('click', 'a.navigationPath', function (event) {
					event.preventDefault();
					load($(this).attr('data-path'));
				});
				$dialog.dialog({
					modal: true,
					width: 600,
					height: 450,
					title: $button.text(),
					buttons: [
						{ text: bundle.ok, click: function () {
							var chosen = $dialog.find('input[name=navigationSelected]:checked').map(function () { return this.value; }).get();
							if (chosen.length) {
								$target.val(multiple ? chosen.join('\n') : chosen[0]).trigger('change');
							}
							$dialog.dialog('close');
						} },
						{ text: bundle.cancel, click: function () { $dialog.dialog('close'); } }
					],
					close: function () { $dialog.dialog('destroy').remove(); }
				});
				var start = $.trim(($target.val() || '').split('\n')[0]);
				load(start || null);
			});
		});
	};
});
