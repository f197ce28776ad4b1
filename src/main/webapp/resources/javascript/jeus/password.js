/*
 * password(dialogId, target): on the OK of the password dialog, posts its algorithm and password
 * to {ctx}/password (the dialog form's action) and puts the answer into the target input.
 */
define(['jquery'], function ($) {
	'use strict';
	return function (dialogId, target) {
		$(function () {
			$('#' + dialogId).on('dialogok', function (e) {
				e.preventDefault();
				var $dialog = $(this);
				var $form = $dialog.find('form').first();
				var data = {
					algorithm: $dialog.find('[name=algorithm]').val(),
					password: $dialog.find('[name=password]').val()
				};
				$.post($form.attr('action'), data, null, 'text').done(function (result) {
					$(target).val(result).trigger('change');
					$dialog.find('[name=password]').val('');
					$dialog.dialog('close');
				});
			});
		});
	};
});
