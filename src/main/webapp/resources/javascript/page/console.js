/*
 * console(form, output): the console page. Submitting the form posts its "command" to the form's action
 * ({ctx}/console) and appends the typed line and the text answer to the output; Up/Down recall earlier lines.
 */
define(['jquery'], function ($) {
	'use strict';
	return function (form, output) {
		$(function () {
			var $form = $(form), $output = $(output), $input = $form.find('[name=command]');
			var history = [], position = 0;

			function append(text) {
				$output.append(document.createTextNode(text));
				$output.scrollTop($output.prop('scrollHeight'));
			}

			$form.on('submit', function (e) {
				e.preventDefault();
				var command = $input.val();
				if ($.trim(command)) {
					history.push(command);
				}
				position = history.length;
				append('> ' + command + '\n');
				$input.val('').prop('disabled', true);
				// the answer is already HTML-escaped by the server; decode it before showing it as text
				$.post($form.attr('action'), { command: command }, null, 'text').done(function (answer) {
					append($('<textarea/>').html(answer).val() + '\n');
				}).fail(function (xhr) {
					append('[' + xhr.status + '] ' + xhr.statusText + '\n');
				}).always(function () {
					$input.prop('disabled', false).focus();
				});
			});
			$input.on('keydown', function (e) {
				if (e.which === 38 && position > 0) {
					$input.val(history[--position]);
					e.preventDefault();
				} else if (e.which === 40 && position < history.length) {
					position++;
					$input.val(position < history.length ? history[position] : '');
					e.preventDefault();
				}
			}).focus();
		});
	};
});
