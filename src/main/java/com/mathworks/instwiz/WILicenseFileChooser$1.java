package com.mathworks.instwiz;

/* Anonymous */
class WILicenseFileChooser$1
{
}
