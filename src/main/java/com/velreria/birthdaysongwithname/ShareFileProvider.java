package com.velreria.birthdaysongwithname;

import androidx.core.content.FileProvider;

/**
 * The FileProvider for the authority "<package>.provider", which PreviewActivity shares through;
 * the manifest's FileProvider serves the package name itself, which MyCreationAdapter uses.
 */
public class ShareFileProvider extends FileProvider {
}
