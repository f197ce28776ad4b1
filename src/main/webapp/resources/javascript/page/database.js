/*
 * database(dialogId, templates): the vendor template dialog of the database data-source form. The
 * dialog's select#vendor lists the vendors of the templates (/WEB-INF/datasource.template); picking
 * one fills select#type with that vendor's template types. On OK the chosen template's values are
 * copied into the form fields of the same name (vendor, dataSourceClassName, dataSourceType,
 * portNumber, property, ...); "type" only names the template.
 */
define(['jquery'], function ($) {
	'use strict';

	return function (dialogId, templates) {
		$(function () {
			var $dialog = $('#' + dialogId);
			var $vendor = $dialog.find('#vendor');
			var $type = $dialog.find('#type');

			function ofVendor(vendor) {
				return $.grep(templates || [], function (t) { return t.vendor === vendor; });
			}

			$vendor.on('change', function () {
				$type.empty();
				$.each(ofVendor($vendor.val()), function (i, t) {
					$('<option></option>').attr('value', i).text(t.type || t.dataSourceType || '').appendTo($type);
				});
			});

			$dialog.on('dialogok', function (e) {
				e.preventDefault();
				var template = ofVendor($vendor.val())[parseInt($type.val(), 10)];
				if (template) {
					var $form = $('select[name=vendor], input[name=dataSourceClassName]').first().closest('form');
					$.each(template, function (name, value) {
						if (name !== 'type') {
							$form.find('[name="' + name + '"]').not(':disabled').val(value === null ? '' : String(value)).trigger('change');
						}
					});
				}
				$dialog.dialog('close');
			});
		});
	};
});
