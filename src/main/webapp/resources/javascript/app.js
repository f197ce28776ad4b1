/*
 * Behaviour shared by every page, wired once the configuration (main) is known and the DOM is
 * ready: dialogs, one-button forms (confirm, dialog, remote dialog), choice alternatives, optional
 * groups, advanced sections, ordered selects, help pop-ups, the help box and the messages.
 */
define(['main', 'require'], function (main, require) {
	'use strict';

	require(['jquery', 'bundle', 'jquery-ui'], function ($, bundle) {

		function submitDialog($dialog) {
			var event = $.Event('dialogok');
			$dialog.trigger(event);
			if (event.isDefaultPrevented()) {
				return;
			}
			var $form = $dialog.find('form').first();
			if ($form.length && $form.attr('action')) {
				$form.trigger('submit');
			} else {
				var $opener = $dialog.data('opener');
				if ($opener && $opener.closest('form.formButton').length) {
					$opener.closest('form.formButton').trigger('submit');
				}
			}
			$dialog.dialog('close');
		}

		function makeDialog($element) {
			if ($element.hasClass('ui-dialog-content')) {
				return $element;
			}
			return $element.dialog({
				autoOpen: false,
				modal: true,
				width: 'auto',
				title: $element.find('h2.title, .title').first().text(),
				buttons: [
					{ text: bundle.ok, click: function () { submitDialog($(this)); } },
					{ text: bundle.cancel, click: function () { $(this).dialog('close'); } }
				]
			});
		}

		// dialog containers rendered by the dialog tag
		function initDialogs(root) {
			$(root).find('.jeusDialog').each(function () {
				makeDialog($(this));
			});
		}

		// choice alternatives and optional groups: an input is posted only while every alternative around
		// it is chosen and every optional group around it ticked; the field marker of a stored alternative
		// or group (_path) only while that one is off and everything around it on, so that binding clears it
		function isOn(holder) {
			return $(holder).children('h3, .th').find('input.choice, input.checkboxForGroup').prop('checked');
		}

		function applyChoices() {
			$('.choice, .group.optional').find(':input').not('input.choice, input.checkboxForGroup, [data-locked]').each(function () {
				var $holders = $(this).parents('.choice, .group.optional');
				var $off = $holders.filter(function () { return !isOn(this); });
				var on = $(this).hasClass('choiceMarker') ? $off.length === 1 && $off[0] === $holders[0] : !$off.length;
				$(this).prop('disabled', !on);
			});
		}

		$(function () {
			// inputs disabled by the server (no lock) stay disabled whatever the scripts do
			$(':input').filter(function () { return this.disabled; }).attr('data-locked', 'true'); // not ':disabled': a field named nodeName hides the form's own

			initDialogs(document);

			var groups = {};
			$('input.choice').each(function () { groups[this.name] = true; });
			$.each(groups, function (name) {
				var $radios = $('input.choice').filter(function () { return this.name === name; });
				if (!$radios.filter(':checked').length) {
					$radios.first().prop('checked', true);
				}
			});
			applyChoices();
			$(document).on('change', 'input.choice, input.checkboxForGroup', applyChoices);

			// advanced settings start collapsed unless they hold an error
			$('.advanced').each(function () {
				var $advanced = $(this);
				var $body = $advanced.find('> .advancedBody');
				if (!$body.find('.errors').length) {
					$body.hide();
				}
				$advanced.toggleClass('open', $body.is(':visible'));
				$advanced.find('> .advancedTitle').attr('title', $body.is(':visible') ? bundle.close : bundle.open);
			});
			$(document).on('click', '.advancedTitle', function () {
				var $advanced = $(this).closest('.advanced');
				var $body = $advanced.find('> .advancedBody').toggle();
				$advanced.toggleClass('open', $body.is(':visible'));
				$(this).attr('title', $body.is(':visible') ? bundle.close : bundle.open);
			});

			// buttons: confirm, dialogs, remote dialogs
			$(document).on('click', 'button[data-confirm]', function (e) {
				if (!window.confirm($(this).attr('data-confirm'))) {
					e.preventDefault();
					e.stopImmediatePropagation();
				}
			});
			$(document).on('click', 'button[data-dialog]', function (e) {
				e.preventDefault();
				var $dialog = makeDialog($('#' + $(this).attr('data-dialog')));
				$dialog.data('opener', $(this));
				if ($(this).attr('data-width')) {
					$dialog.dialog('option', 'width', parseInt($(this).attr('data-width'), 10));
				}
				$dialog.dialog('open');
			});
			$(document).on('click', 'button[data-template]', function (e) {
				e.preventDefault();
				$.ajax({
					url: $(this).attr('data-render'),
					type: 'POST',
					contentType: 'application/json',
					data: $(this).attr('data-template'),
					dataType: 'html'
				}).done(function (html) {
					var $dialog = $('<div class="jeusDialog remote"></div>').appendTo('body');
					$dialog.html(html);
					initDialogs($dialog);
					makeDialog($dialog).on('dialogclose', function () { $dialog.dialog('destroy').remove(); }).dialog('open');
				});
			});

			// ordered selects: move rows up and down
			$(document).on('click', '.orderedSelect button.moveUp', function () {
				var $row = $(this).closest('tr');
				$row.prev().before($row);
			});
			$(document).on('click', '.orderedSelect button.moveDown', function () {
				var $row = $(this).closest('tr');
				$row.next().after($row);
			});

			// manual pages open in their own window
			$(document).on('click', 'a.popupHelp', function (e) {
				e.preventDefault();
				window.open(this.href, 'help', 'width=1000,height=700,resizable=yes,scrollbars=yes');
			});
			$('#mainHelp li.more > span').on('click', function () {
				$(this).siblings('div').toggle();
			});
			$('#mainHelp span.close_btn').on('click', function () {
				$(this).closest('div').hide();
			});
			$('#mainHelp li.more > div').hide();

			// messages of the last action can be dismissed
			$('#messages').on('click', function () { $(this).hide(); });
		});
	});

	return {};
});
