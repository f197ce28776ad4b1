/*
 * search(form): the page search box. Submitting posts its query and from to the form's action ({ctx}/search)
 * and shows the answer (the searchResult fragment: links to the matching pages) in a dialog.
 */
define(['jquery', 'bundle', 'jquery-ui'], function ($, bundle) {
	'use strict';
	return function (form) {
		$(function () {
			var $form = $(form);
			$form.on('submit', function (e) {
				e.preventDefault();
				$.post($form.attr('action'), $form.serialize(), null, 'html').done(function (html) {
					var $dialog = $('<div class="jeusDialog searchDialog"></div>').html(html).appendTo('body');
					$dialog.dialog({
						modal: true,
						width: 600,
						maxHeight: 500,
						title: $form.find('[name=query]').val(),
						buttons: [{ text: bundle.close, click: function () { $(this).dialog('close'); } }],
						close: function () { $dialog.dialog('destroy').remove(); }
					});
				});
			});
		});
	};
});
